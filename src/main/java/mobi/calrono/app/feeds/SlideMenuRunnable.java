/*
 * Shifts the secondary back button left by giving it a negative left margin of headerSpacing ×
 * offset.
 */
package mobi.calrono.app.feeds;

import android.widget.LinearLayout;

class SlideMenuRunnable implements Runnable {
    private final FeedHomeActivity activity;
    private final float offset;

    SlideMenuRunnable(FeedHomeActivity activity, float offset) {
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    public void run() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.secondaryBackButton.getLayoutParams();
        // Example: headerSpacing 100 and offset 0.3 give -30; the product is truncated to an int
        // before negation.
        layoutParams.leftMargin = -1 * (int) (activity.headerSpacing * offset);
        activity.secondaryBackButton.setLayoutParams(layoutParams);
    }
}
