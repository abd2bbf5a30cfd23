/*
 * Makes a click on the attached view act like the system back button in the feed home activity.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class FeedHomeBackListener implements View.OnClickListener {
  final FeedHomeActivity activity;

  FeedHomeBackListener(FeedHomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.onBackPressed();
  }
}
