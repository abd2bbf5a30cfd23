/*
 * Click handler that forwards every tap on its view to the owning loading activity, which opens
 * the country list.
 */
package mobi.calrono.app;

import android.view.View;

class AppLoadingCountryListener implements View.OnClickListener {

    final AppLoadingActivity activity;

    AppLoadingCountryListener(AppLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openCountryList();
    }
}
