/*
 * Runnable for SelectSessionFragment that sets fullDayText's background drawable alpha to 100 on
 * Drawable's 0 to 255 scale.
 */
package mobi.calrono.app.leavemanagement;

class DimBackgroundDelayedRunnable implements Runnable {
    final SelectSessionFragment host;

    @Override
    public void run() {
        this.host.fullDayText.getBackground().setAlpha(100);
    }

    DimBackgroundDelayedRunnable(SelectSessionFragment fragment) {
        this.host = fragment;
    }
}
