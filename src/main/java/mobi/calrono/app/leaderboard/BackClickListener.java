/*
 * Forwards a click on its view to the leaderboard activity's onBackPressed.
 */
package mobi.calrono.app.leaderboard;

import android.view.View;

class BackClickListener implements View.OnClickListener {
  final LeaderboardActivity activity;

  BackClickListener(LeaderboardActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    this.activity.onBackPressed();
  }
}
