/*
 * Adds one minute to elapsedMillis, shows it as minutes alone or as hours and minutes, and posts
 * itself again every minute on tickHandler until stopTicking removes it.
 */
package mobi.calrono.app.systemapps.attendance;

import mobi.calrono.app.svasa.R;

class StopPageTickRunnable implements Runnable {
    final StopPageController page;

    StopPageTickRunnable(StopPageController page) {
        this.page = page;
    }

    @Override
    public void run() {
        // Update layout
        this.page.elapsedMillis+= 1000 * 60;
        // Example: 5,400,000 ms is 90 minutes, giving hours 1 and minutes 30 (90 % 60); under an
        // hour, only the minutes text is used.
        int minutes = (int) (this.page.elapsedMillis / 1000 / 60 % 60);
        int hours = (int) (this.page.elapsedMillis / 1000 / 3600);
        if (hours == 0) {
            this.page.timeLapsedView.setText(this.page.context.getString(R.string.minutes_text, minutes));
        } else {
            this.page.timeLapsedView.setText(this.page.context.getString(R.string.hour_min_text, hours, minutes));
        }

        this.page.tickHandler.postDelayed(this.page.tickRunnable, 1000 * 60);
    }
}
