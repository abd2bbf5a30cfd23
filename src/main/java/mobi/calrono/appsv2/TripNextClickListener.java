package mobi.calrono.appsv2;

import android.view.View;

/** Shows the next trip. */
class TripNextClickListener implements View.OnClickListener {
    final TripMeterV2DetailActivity activity;

    TripNextClickListener(TripMeterV2DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int current = activity.viewPager.getCurrentItem();
        if (activity.viewPager.getAdapter() != null && current < activity.viewPager.getAdapter().getCount() - 1) {
            activity.viewPager.setCurrentItem(current + 1);
        }
    }
}
