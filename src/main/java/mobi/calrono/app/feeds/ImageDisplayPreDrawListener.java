/*
 * Resumes the full-screen image screen's postponed enter transition once the image view is about
 * to draw for the first time.
 */
package mobi.calrono.app.feeds;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

class ImageDisplayPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final View imageView;
    final FullScreenImageDisply imageDisplay;

    ImageDisplayPreDrawListener(FullScreenImageDisply imageDisplay, View imageView) {
        this.imageDisplay = imageDisplay;
        this.imageView = imageView;
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onPreDraw() {
        // Removing itself first makes this run only once; returning true lets the current frame
        // draw.
        imageView.getViewTreeObserver().removeOnPreDrawListener(this);
        imageDisplay.startPostponedEnterTransition();
        return true;
    }
}
