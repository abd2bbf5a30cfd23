/*
 * Adds the activity's prepared header view to its comment list when run.
 */
package mobi.calrono.app.feeds;

class CommentsHeaderRunnable implements Runnable {
  final FeedCommentsActivity activity;

  CommentsHeaderRunnable(FeedCommentsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.commentList.addHeaderView(activity.headerView);
  }
}
