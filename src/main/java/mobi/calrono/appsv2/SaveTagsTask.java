package mobi.calrono.appsv2;

import android.os.AsyncTask;

import mobi.calrono.app.core.DataCache;

import org.json.JSONArray;

/**
 * Keeps the app's monitor values for the next start and shows them.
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
        if (fragment.getActivity() != null && monitors != null) {
            DataCache.putJsonArray(fragment.getActivity().getApplicationContext(), "monitors_" + fragment.activity.getAppId(), monitors);
        }
        return monitors;
    }

    @Override
    protected void onPostExecute(JSONArray saved) {
        if (fragment.isAdded() && saved != null) {
            fragment.showMonitors(saved);
        }
    }
}
