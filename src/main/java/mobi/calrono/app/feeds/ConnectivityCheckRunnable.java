package mobi.calrono.app.feeds;

import android.widget.Toast;

import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.svasa.R;

class ConnectivityCheckRunnable implements Runnable {
    final FeedHomeActivity activity;

    ConnectivityCheckRunnable(FeedHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The toast also shows when hasFlag is set, even with a network. Only otherwise does the
        // refresh spinner start.
        if (!NetworkUtils.isNetworkConnected(activity.getApplicationContext()) || activity.hasFlag) {
            Toast.makeText(activity.getApplicationContext(),R.string.no_connectivity, Toast.LENGTH_LONG).show();
        } else {
            activity.swipeRefresh.setRefreshing(true);
        }
    }

}
