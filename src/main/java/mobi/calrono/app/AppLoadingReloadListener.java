package mobi.calrono.app;

import android.view.View;

class AppLoadingReloadListener implements View.OnClickListener {

    final AppLoadingActivity activity;

    AppLoadingReloadListener(AppLoadingActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the country list again.
     */
    @Override
    public void onClick(View view) {
        activity.openCountryList();
    }
}
