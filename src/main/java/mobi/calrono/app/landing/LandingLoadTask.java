/*
 * Runs the landing activity's app-list loading on a background thread. There is no callback, so
 * any result is left to the activity itself.
 */
package mobi.calrono.app.landing;

import android.os.AsyncTask;

class LandingLoadTask extends AsyncTask<Void,Void,Void> {
    final CalronoLandingFragmentActivity landingActivity;

    LandingLoadTask(CalronoLandingFragmentActivity landingActivity) {
        this.landingActivity = landingActivity;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        landingActivity.loadAppList();
        return null;
    }
}
