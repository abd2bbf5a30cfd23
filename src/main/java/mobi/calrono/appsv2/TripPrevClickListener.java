package mobi.calrono.appsv2;

import android.view.View;

/** Shows the previous trip. */
class TripPrevClickListener implements View.OnClickListener {
    final TripMeterV2DetailActivity activity;

    TripPrevClickListener(TripMeterV2DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int current = activity.viewPager.getCurrentItem();
        if (current > 0) {
            activity.viewPager.setCurrentItem(current - 1);
        }
    }
}
