package mobi.calrono.app.systemapps.attendance;

class StopPageHourRunnable implements Runnable {
    final StopPageController page;

    StopPageHourRunnable(StopPageController page) {
        this.page = page;
    }

    @Override
    public void run() {
        // Update layout
        this.page.minuteCounter++;
        // Counts one-minute ticks; every 60th tick adds an hour (60) to elapsedTime, which holds
        // minutes, and redraws the text.
        if (this.page.minuteCounter >= 60) {
            this.page.minuteCounter = 0;
            this.page.elapsedTime += 60;
            String formattedValue = AttendanceMainActivity.formatDuration(this.page.elapsedTime);
            this.page.timeLapsedView.setText(formattedValue);
        }
        this.page.hourHandler.postDelayed(this.page.hourRunnable, 1000 * 60);
    }
}
