// Stand-in for android-image-cropper's CropImageView (the library is not served): only its option
// enums are used; the cropping itself is done by the CropImageActivity stand-in.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    private CropImageView() {
    }

    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }
}
