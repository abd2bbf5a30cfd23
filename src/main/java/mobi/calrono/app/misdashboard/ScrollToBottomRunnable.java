/*
 * Scrolls the filter activity's scroll view to the bottom, reaching the activity through the reset
 * listener's activity field.
 */
package mobi.calrono.app.misdashboard;

import android.widget.ScrollView;

class ScrollToBottomRunnable implements Runnable {
    private final FilterResetClickListener listener;

    ScrollToBottomRunnable(final FilterResetClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
