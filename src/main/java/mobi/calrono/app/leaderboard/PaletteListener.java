package mobi.calrono.app.leaderboard;

import mobi.calrono.app.svasa.R;

/**
 * Applies a colour taken from the first-place picture to both scrims and the overlay. The overlay
 * stays transparent until scrolling raises its alpha.
 */
class PaletteListener implements b.r.a.e_2.c_2 {
  final LeaderboardDetailsActivity activity;

  PaletteListener(LeaderboardDetailsActivity activity2) {
    activity = activity2;
  }

  @Override
  public void a(b.r.a.e_2 palette) {
    b.r.a.e_2.d_2 swatch = palette.d();
    if (swatch != null) {
      this.activity.collapsingToolbar.setContentScrimColor(swatch.d());
      this.activity.collapsingToolbar.setStatusBarScrimColor(swatch.d());
      this.activity.opacityFilter.setBackgroundColor(swatch.d());
    } else {
      // When d() gives null, b() is used with calrono_title passed in.
      this.activity.collapsingToolbar.setContentScrimColor(palette.b(this.activity.getResources().getColor(R.color.calrono_title)));
      this.activity.collapsingToolbar.setStatusBarScrimColor(palette.b(this.activity.getResources().getColor(R.color.calrono_title)));
      this.activity.opacityFilter.setBackgroundColor(palette.b(this.activity.getResources().getColor(R.color.calrono_title)));
    }
    this.activity.opacityFilter.setAlpha(0);
  }
}
