package mobi.calrono.appsv2.fieldviews;

/**
 * A moment after a field was cleared, the form recalculates what depends on it.
 */
class DelayedClearRunnable implements Runnable {
    final ClearEntryTask task;

    DelayedClearRunnable(ClearEntryTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.holder.fragment.refreshDependentsOf(task.holder.data);
    }
}
