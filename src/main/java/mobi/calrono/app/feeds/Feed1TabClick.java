/*
 * Handles a tab click by drawing the upcoming tab in the unselected colour and the past tab in the
 * selected colour, then refreshing the feed after a 300 ms delay.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import mobi.calrono.app.svasa.R;

class Feed1TabClick implements View.OnClickListener {
    final Feed1Activity activity;

    Feed1TabClick(Feed1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.upcomingTab.setTextColor(activity.getResources().getColor(R.color.event_unselected));
        activity.pastTab.setTextColor(activity.getResources().getColor(R.color.event_selected));
        // RefreshFeed1Runnable receives this listener and runs from the past tab's message queue.
        activity.pastTab.postDelayed(new RefreshFeed1Runnable(this), 300L);
    }
}
