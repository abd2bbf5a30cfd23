// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (play-services-maps), made by the
// stand-in BitmapDescriptorFactory for markers of the stand-in GoogleMap (see ../GoogleMap.java):
// the bitmap, resource or hue it was made from.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;
    private final float hue;

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }

    public Bitmap getBitmap() { return bitmap; }
    public int getResourceId() { return resourceId; }
    public float getHue() { return hue; }
}
