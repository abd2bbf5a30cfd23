/*
 * Applies the dominant colour from the first-place photo's palette to the collapsing toolbar's
 * content scrim, its status-bar scrim and the overlay background. It then resets the overlay to
 * transparent so scrolling controls how visible it is.
 */
package mobi.calrono.app.leaderboard;

import mobi.calrono.app.svasa.R;

class PaletteListener implements androidx.palette.graphics.Palette.PaletteAsyncListener {
  final LeaderboardDetailsActivity activity;

  PaletteListener(LeaderboardDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onGenerated(androidx.palette.graphics.Palette palette) {
    androidx.palette.graphics.Palette.Swatch swatch = palette.getDominantSwatch();
    // When a dominant swatch exists, its RGB value colours all three targets.
    if (swatch != null) {
      this.activity.collapsingToolbar.setContentScrimColor(swatch.getRgb());
      this.activity.collapsingToolbar.setStatusBarScrimColor(swatch.getRgb());
      this.activity.opacityFilter.setBackgroundColor(swatch.getRgb());
    } else {
      // Without a dominant swatch, the dominant colour is used with calrono_title as its default.
      this.activity.collapsingToolbar.setContentScrimColor(palette.getDominantColor(this.activity.getResources().getColor(R.color.calrono_title)));
      this.activity.collapsingToolbar.setStatusBarScrimColor(palette.getDominantColor(this.activity.getResources().getColor(R.color.calrono_title)));
      this.activity.opacityFilter.setBackgroundColor(palette.getDominantColor(this.activity.getResources().getColor(R.color.calrono_title)));
    }
    // Both branches end with alpha 0, so the new colour stays hidden until AppBarScrollListener
    // raises the alpha.
    this.activity.opacityFilter.setAlpha(0);
  }
}
