package mobi.calrono.app.feeds;

class PlaceholderRunnableTwo implements Runnable {
  final UploadTask owner;

  PlaceholderRunnableTwo(UploadTask owner) {
    this.owner = owner;
  }

  /**
   * Does nothing when run; owner is never read here.
   */
  @Override
  public void run() {
  }
}
