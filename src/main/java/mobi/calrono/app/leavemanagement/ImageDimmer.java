/*
 * When run, partly dims the given ImageView by setting its alpha to 150 on the 0 to 255 scale.
 */
package mobi.calrono.app.leavemanagement;

import android.widget.ImageView;

class ImageDimmer implements Runnable {
    final SelectSessionFragment owner;
    final ImageView imageView;

    ImageDimmer(SelectSessionFragment imageView, ImageView view) {
        owner = imageView;
        this.imageView = view;
    }

    @Override
    public void run() {
        imageView.setAlpha(150);
    }
}
