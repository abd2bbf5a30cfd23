/*
 * Loads the landing app list in the background and shows it in the landing fragment. The list is
 * read only when the cached "reload_apps" flag is set.
 */
package mobi.calrono.app.landing;

import android.os.AsyncTask;

import java.util.List;

import mobi.calrono.app.core.DataCache;

import org.json.JSONObject;

class PendingAppsLoadTask extends AsyncTask<Void,Void,List<JSONObject>> {
    final CalronoLandingFragmentActivity landingActivity;

    PendingAppsLoadTask(CalronoLandingFragmentActivity landingActivity) {
        this.landingActivity = landingActivity;
    }

    @Override
    protected List<JSONObject> doInBackground(Void... voids) {
        // If the flag is false or missing, the task yields null and nothing is displayed.
        boolean getFromLocal = DataCache.getBoolean(landingActivity.getApplicationContext(),"reload_apps");
        List<JSONObject> apps = null;
        if(getFromLocal) {
            apps = landingActivity.getAppList();
        }
        return apps;
    }

    @Override
    protected void onPostExecute(List<JSONObject> res) {
        super.onPostExecute(res);
        // Both a null result and a missing fragment skip display, so an app list read while the
        // fragment is absent is dropped.
        if(res!=null) {
            if(landingActivity.fragment!=null)
            landingActivity.fragment.displayApps(res);
        }
    }


}
