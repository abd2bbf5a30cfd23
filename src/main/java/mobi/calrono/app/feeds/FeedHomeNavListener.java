/*
 * Routes a click on the navigation view to the feed home activity's back handling, the same as
 * pressing back.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class FeedHomeNavListener implements View.OnClickListener {
  final FeedHomeActivity activity;

  FeedHomeNavListener(FeedHomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.onBackPressed();
  }
}
