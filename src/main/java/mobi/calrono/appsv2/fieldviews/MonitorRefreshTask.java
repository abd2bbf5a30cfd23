package mobi.calrono.appsv2.fieldviews;

/**
 * Opens the linked page for a new entry of the repeating field, once a burst of taps has settled.
 */
class MonitorRefreshTask implements Runnable {
    final MonitorRowHolder holder;

    MonitorRefreshTask(MonitorRowHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        new RepeatingFieldOpener(holder).run();
    }
}
