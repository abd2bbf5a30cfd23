/*
 * A Runnable whose run does nothing; it stores its UploadTask owner but never reads it.
 */
package mobi.calrono.app.feeds;

class ConnectFailureNoopRunnable implements Runnable {
  final UploadTask owner;

  ConnectFailureNoopRunnable(UploadTask owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
  }
}
