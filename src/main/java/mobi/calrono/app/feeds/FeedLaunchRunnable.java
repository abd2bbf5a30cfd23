/*
 * Starts the activity's prepared createIntent for a result when run, with the activity's
 * pendingAction as the request code.
 */
package mobi.calrono.app.feeds;

class FeedLaunchRunnable implements Runnable {
  final ConnectivityClickListener launcher;

  FeedLaunchRunnable(ConnectivityClickListener launcher) {
    this.launcher = launcher;
  }

  @Override
  public void run() {
    // Both fields are read when run executes, not when this Runnable is built, so the latest
    // values are used.
    launcher.activity.startActivityForResult(
        launcher.activity.createIntent,
        launcher.activity.pendingAction);
  }
}
