/*
 * Handles the fragment's pull to refresh. It cancels the fragment's pending AsyncTask when that
 * task is running or queued, and then calls the view model's fetchDashboard in every case.
 */
package mobi.calrono.app.misdashboard;

import android.os.AsyncTask;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final DashboardFragment owner;

    SwipeRefreshListener(DashboardFragment dashboardFragment) {
        this.owner = dashboardFragment;
    }

    @Override
    public final void onRefresh() {
        DashboardFragment.getPendingTask(this.owner);
        AsyncTask pendingTask = DashboardFragment.getPendingTask(this.owner);
        AsyncTask.Status status = null;
        // A running or queued task is cancelled before reloading.
        if ((pendingTask != null ? pendingTask.getStatus() : null) != AsyncTask.Status.RUNNING) {
            // Example: no task, or a finished one, fails both checks and fetches at once; RUNNING
            // or PENDING falls through to the cancel below.
            AsyncTask task = DashboardFragment.getPendingTask(this.owner);
            if ((task != null ? task.getStatus() : status) != AsyncTask.Status.PENDING) {
                DashboardFragment.getViewModel(this.owner).fetchDashboard();
                return;
            }
        }
        AsyncTask task = DashboardFragment.getPendingTask(this.owner);
        if (task != null) {
            task.cancel(true);
        }
        // Unlike refreshSection, this path fetches even while the state is already LOADING.
        DashboardFragment.getViewModel(this.owner).fetchDashboard();
    }
}
