/*
 * Drives the details screen's scroll effects from the percentages that AppBarOffsetListener
 * computes: the overlay alpha, the title colour and the back icon all follow how far the app bar
 * has collapsed.
 */
package mobi.calrono.app.leaderboard;

import android.graphics.Color;

import com.google.android.material.appbar.AppBarLayout;

import mobi.calrono.app.svasa.R;

class AppBarScrollListener extends AppBarOffsetListener {
  final LeaderboardDetailsActivity activity;

  AppBarScrollListener(LeaderboardDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScrollProgress(AppBarLayout appBarLayout, int offPercentage, int progress) {
    float alphaChange = 0;
    if (progress != 0) {
      // A progress of 75 gives an alpha of 0.75.
      alphaChange = ((float) progress / 100);
    }

    this.activity.opacityFilter.setAlpha(alphaChange);

    // The title blends from leaderboard_title_dark at 0 percent to white at 100 percent, and is
    // halfway between them at 50.
    this.activity.titleText.setTextColor(this.activity.blendColors(this.activity.getResources().getColor(R.color.leaderboard_title_dark), Color.WHITE, ((float) offPercentage / 100f)));

    // Once the bar is 65 percent collapsed or more, icon_back replaces the dark back icon.
    if (offPercentage >= 65) {
      this.activity.toolbar.setNavigationIcon(R.drawable.icon_back);
    } else {
      this.activity.toolbar.setNavigationIcon(R.drawable.ic_action_back_dark);
    }

  }
}
