package mobi.calrono.appsv2;

import android.view.View;

/** The trips screen's back arrow closes it. */
class TripNavigationClickListener implements View.OnClickListener {
    final TripMeterV2DetailActivity activity;

    TripNavigationClickListener(TripMeterV2DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
