/*
 * Sets the secondary back button's left margin back to 0, undoing SlideMenuRunnable's shift, and
 * clears stickyShown.
 */
package mobi.calrono.app.feeds;

import android.widget.LinearLayout;

class ResetMenuMarginRunnable implements Runnable {
    private final FeedHomeActivity activity;

    ResetMenuMarginRunnable(FeedHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.secondaryBackButton.getLayoutParams();
        layoutParams.leftMargin = 0;
        // Setting the params again makes the view lay out with the new margin.
        activity.secondaryBackButton.setLayoutParams(layoutParams);
        activity.stickyShown = false;
    }
}
