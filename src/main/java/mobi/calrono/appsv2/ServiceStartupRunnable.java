/*
 * Startup work for the tracking service: logs the battery level, then schedules the hourly check.
 */
package mobi.calrono.appsv2;

class ServiceStartupRunnable implements Runnable {

    final TrackingService service;

    ServiceStartupRunnable(TrackingService trackingService) {
        this.service = trackingService;
    }

    @Override
    public void run() {
        this.service.logBatteryLevel();
        this.service.scheduleHourlyCheck();
    }
}
