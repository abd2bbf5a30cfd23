/*
 * Creates the docs directory on a background thread, through the feed file utilities, using the
 * landing activity's application context. It returns no result and has no post-execute step.
 */
package mobi.calrono.app.landing;

import android.os.AsyncTask;

import mobi.calrono.app.feeds.FeedFileUtils;

class BackgroundInitTask extends AsyncTask<Void, Void, Void> {
    final CalronoLandingFragmentActivity landingActivity;

    BackgroundInitTask(CalronoLandingFragmentActivity landingActivity) {
        this.landingActivity = landingActivity;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        FeedFileUtils.ensureDocsDirectory(landingActivity.getApplicationContext());
        return null;
    }
}
