package mobi.calrono.app.feeds;

import android.view.View;

import mobi.calrono.app.svasa.R;

/**
 * Marks the upcoming tab as selected and the past tab as unselected, then refreshes the feed 300
 * ms later. Posting on the tab view runs the refresh on the UI thread after the colour change is
 * drawn.
 */
class TabSwitchListener implements View.OnClickListener {
  final Feed1Activity activity;

  TabSwitchListener(Feed1Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final View v) {
    activity.upcomingTab.setTextColor(activity.getResources().getColor(R.color.event_selected));
    activity.pastTab.setTextColor(activity.getResources().getColor(R.color.event_unselected));
    activity.upcomingTab.postDelayed(new FeedRefreshRunnable(this), 300);
  }
}
