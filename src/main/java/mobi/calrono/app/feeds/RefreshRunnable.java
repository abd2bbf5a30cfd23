/*
 * Shows the refresh spinner when a network connection is available, and otherwise shows a
 * no-connectivity toast. The check happens each time the Runnable runs, not when it is created.
 */
package mobi.calrono.app.feeds;

import android.widget.Toast;

import mobi.calrono.app.core.NetworkUtils;

class RefreshRunnable implements Runnable {
  final Feed1Activity activity;

  RefreshRunnable(Feed1Activity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    boolean connected = NetworkUtils.isNetworkAvailable(activity.getApplicationContext());
    if (connected == true) {
      // Only the spinner is turned on here; no request is started by this code.
      activity.swipeRefresh.setRefreshing(true);
    } else {
      // showing the toast
      Toast toast = Toast.makeText(activity.getApplicationContext(),
          "Sorry ! No Network Connectivity currently",
          Toast.LENGTH_LONG);
      toast.show();
    }
  }
}
