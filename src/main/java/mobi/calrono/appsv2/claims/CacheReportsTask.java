/*
 * Writes the given reports to the activity's data store on a background thread, passing 0 as the
 * second argument, and returns no result.
 */
package mobi.calrono.appsv2.claims;

import android.os.AsyncTask;

import org.json.JSONArray;

class CacheReportsTask extends AsyncTask<String, Void, String> {
    final ClaimsFragment fragment;
    final JSONArray reports;

    CacheReportsTask(ClaimsFragment fragment, JSONArray reports) {
        this.fragment = fragment;
        this.reports = reports;
    }
    @Override
    protected String doInBackground(String... params) {
        fragment.activity.dataStore.storeReports(reports,0);
        return null;
    }
}
