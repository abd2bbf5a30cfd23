/*
 * A Runnable with an empty run; it keeps an UploadTask reference that it never reads.
 */
package mobi.calrono.app.feeds;

class PlaceholderRunnable implements Runnable {
  final UploadTask owner;

  PlaceholderRunnable(UploadTask owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
  }
}
