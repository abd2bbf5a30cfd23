package mobi.calrono.appsv2;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replaces the report list with the reports of a fresh answer, prepared for display off the main
 * thread.
 */
class ReportsLoadTask extends AsyncTask<Void, Void, JSONArray> {
    final ReportsFragment fragment;
    final JSONObject response;

    ReportsLoadTask(ReportsFragment fragment, JSONObject response) {
        this.fragment = fragment;
        this.response = response;
    }

    @Override
    protected JSONArray doInBackground(Void... voids) {
        JSONArray reports = response.optJSONObject("result").optJSONArray("reports");
        if (reports == null) {
            reports = new JSONArray();
        }
        // The answer takes the place of the app's stored online reports, which the list shows on the next open.
        fragment.dataStore.deleteOnlineReports(fragment.activity.getAppId());
        fragment.dataStore.saveOnlineReports(reports, fragment.activity.getAppId(), fragment.activity.accountId);
        return fragment.dataStore.prepareReports(reports, fragment.activity.getToolbarTitle(), fragment.activity.accountId, false);
    }

    @Override
    protected void onPostExecute(JSONArray reports) {
        fragment.swipeRefresh.setRefreshing(false);
        fragment.activity.tempReports = reports;
        if (fragment.activity.listAdapter != null) {
            fragment.activity.listAdapter.setSwipeRefreshLayout(fragment.swipeRefresh);
            fragment.activity.listAdapter.notifyDataSetChanged();
        }
        if (reports.length() == 0) {
            fragment.showEmptyReportsView();
        }
    }
}
