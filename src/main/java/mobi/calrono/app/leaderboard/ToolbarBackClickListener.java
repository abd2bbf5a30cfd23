/*
 * Set as the details toolbar's navigation click listener, it forwards the tap to the activity's
 * onBackPressed.
 */
package mobi.calrono.app.leaderboard;

import android.view.View;

class ToolbarBackClickListener implements View.OnClickListener {
  final LeaderboardDetailsActivity activity;

  ToolbarBackClickListener(LeaderboardDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    this.activity.onBackPressed();
  }
}
