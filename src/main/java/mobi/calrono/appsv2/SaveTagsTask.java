/*
 * Writes the app's monitors as a JSON string into the data store off the main thread, keyed by app
 * id and account id.
 */
package mobi.calrono.appsv2;

import android.os.AsyncTask;

import org.json.JSONArray;

/**
 * Keeps the app's monitor values in the monitors table for the next start (showMonitors(null)).
 */
class SaveTagsTask extends AsyncTask<Void, Void, JSONArray> {
    final AppLandingFragment fragment;
    final JSONArray monitors;

    SaveTagsTask(AppLandingFragment fragment, JSONArray monitors) {
        this.fragment = fragment;
        this.monitors = monitors;
    }

    @Override
    protected JSONArray doInBackground(Void... voids) {
        if (monitors != null) {
            String appId = fragment.activity.getAppId();
            // With no stored row it inserts, otherwise it updates, so each app and account keeps
            // one row. Null monitors skip the write and are returned as null.
            if (fragment.dataStore.getMonitors(appId, fragment.activity.accountId) == null) {
                fragment.dataStore.insertMonitors(appId, fragment.activity.accountId, monitors.toString());
            } else {
                fragment.dataStore.updateMonitors(appId, fragment.activity.accountId, monitors.toString());
            }
        }
        return monitors;
    }
}
