/*
 * Each instance holds the ImageView it was created for in createImageCallback. This lets onSuccess
 * compare that view with the activity's firstPlaceImage, while onError applies the same colours as
 * applyDefaultScrim directly.
 */
package mobi.calrono.app.leaderboard;

import android.widget.ImageView;

import com.squareup.picasso.Callback;

import mobi.calrono.app.svasa.R;

/**
 * A failure on any profile image resets the scrims and overlay to calrono_title. Only a successful
 * first-place load matters.
 */
class ProfileImageCallback implements Callback {
  final LeaderboardDetailsActivity activity;
  final ImageView imageView;

  ProfileImageCallback(LeaderboardDetailsActivity activity, ImageView imageView) {
    this.activity = activity;
    this.imageView = imageView;
  }

  @Override
  public void onError(Exception exception) {
    this.activity.collapsingToolbar.setContentScrimColor(this.activity.getResources().getColor(R.color.calrono_title));
    this.activity.collapsingToolbar.setStatusBarScrimColor(this.activity.getResources().getColor(R.color.calrono_title));
    this.activity.opacityFilter.setBackgroundColor(this.activity.getResources().getColor(R.color.calrono_title));
    this.activity.opacityFilter.setAlpha(0);
  }

  @Override
  public void onSuccess() {
    if (imageView.equals(this.activity.firstPlaceImage)) {
      // Runs only after a successful load, because applyPaletteColors reads the loaded drawable as
      // a bitmap.
      this.activity.applyPaletteColors();
    }
  }
}
