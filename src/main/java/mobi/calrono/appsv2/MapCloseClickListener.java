package mobi.calrono.appsv2;

import android.view.View;

class MapCloseClickListener implements View.OnClickListener {
    private final MapActivity activity;

    MapCloseClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Finishes without setResult, so no RESULT_OK data is returned.
        activity.finish();
    }
}
