package mobi.calrono.appsv2;

import androidx.viewpager.widget.ViewPager;

/** Greys out the arrow that leads nowhere from the trip now shown. */
class TripPageChangeListener implements ViewPager.OnPageChangeListener {
    final TripMeterV2DetailActivity activity;

    TripPageChangeListener(TripMeterV2DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.updateArrows(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
