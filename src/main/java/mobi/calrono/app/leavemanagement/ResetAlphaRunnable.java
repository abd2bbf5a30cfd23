/*
 * When run, sets the drawable it was given to alpha 100 out of 255; the fragment reference is only
 * stored.
 */
package mobi.calrono.app.leavemanagement;

import android.graphics.drawable.Drawable;

class ResetAlphaRunnable implements Runnable {

    final SelectSessionFragment host;
    final Drawable drawable;


    @Override
    public void run() {
        drawable.setAlpha(100);
    }

    ResetAlphaRunnable(SelectSessionFragment fragment, Drawable drawable) {
        this.host = fragment;
        this.drawable = drawable;
    }
}
