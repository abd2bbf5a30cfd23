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
        // The toast shows only without a network. The refresh spinner starts unless the first
        // load has already come back (hasFlag).
        if (!NetworkUtils.isNetworkConnected(activity.getApplicationContext())) {
            Toast.makeText(activity.getApplicationContext(),R.string.no_connectivity, Toast.LENGTH_LONG).show();
        } else if (!activity.hasFlag) {
            activity.swipeRefresh.setRefreshing(true);
        }
    }

}
