package mobi.calrono.appsv2.fieldviews;

/**
 * Shows the monitor row's field again once its values have settled.
 */
class MonitorRefreshTask implements Runnable {
    final MonitorRowHolder holder;

    MonitorRefreshTask(MonitorRowHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.refresh();
    }
}
