/*
 * Treats a click on the up view as a back press in the feed home activity.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class FeedHomeUpListener implements View.OnClickListener {
  final FeedHomeActivity activity;

  FeedHomeUpListener(FeedHomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.onBackPressed();
  }
}
