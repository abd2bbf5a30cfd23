package mobi.calrono.app.misdashboard.adapters;

/**
 * Notifies the adapter that the row just above the given position has changed.
 */
class ItemChangedRunnable implements Runnable {
    final DashboardAdapter adapter;
    final int position;

    ItemChangedRunnable(DashboardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        // position - 1 is the header row that owns the section inserted at position.
        adapter.notifyItemChanged(position-1);
    }
}
