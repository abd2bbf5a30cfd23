package mobi.calrono.appsv2;

import android.os.AsyncTask;

import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Searches the stored reports of the app for the key; the matches become the list.
 */
class ReportSearchTask extends AsyncTask<Object, Object, Void> {
    final ReportsFragment fragment;
    final String searchKey;
    final boolean loadOnScroll;
    JSONArray matches = new JSONArray();

    ReportSearchTask(ReportsFragment fragment, String searchKey, boolean loadOnScroll) {
        this.fragment = fragment;
        this.searchKey = searchKey != null ? searchKey.trim().toLowerCase(Locale.ENGLISH) : "";
        this.loadOnScroll = loadOnScroll;
    }

    @Override
    protected Void doInBackground(Object... params) {
        // A customers or contacts tab lists its own app's records (stored under the tab's config _id).
        JSONArray reports = recordList() ? fragment.dataStore.searchRecords(fragment.activity.getCustomerConfig().optJSONObject(fragment.listType).optString("_id"), "", null)
                : fragment.dataStore.getAppReports(fragment.activity.getAppId(), fragment.activity.accountId);
        for (int i = 0; reports != null && i < reports.length(); i++) {
            JSONObject report = reports.optJSONObject(i);
            if (searchKey.equals("") || matches(report)) {
                matches.put(report);
            }
        }
        return null;
    }

    private boolean recordList() {
        return "customers".equals(fragment.listType) || "contacts".equals(fragment.listType);
    }

    private boolean matches(JSONObject report) {
        Iterator<String> keys = report.keys();
        while (keys.hasNext()) {
            Object value = report.opt(keys.next());
            if (value instanceof String && ((String) value).toLowerCase(Locale.ENGLISH).contains(searchKey)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (isCancelled()) {
            return;
        }
        fragment.listItems = matches;
        if (recordList()) {
            if (fragment.listAdapter != null) {
                fragment.listAdapter.notifyDataSetChanged();
            }
            fragment.swipeRefresh.setRefreshing(false);
            // The tab's first load (startLocationCheck passes true) syncs the stored records with
            // the server's (applySyncResult); the search that the sync runs passes false.
            if (loadOnScroll) {
                fragment.refresh(false);
            }
        } else {
            fragment.activity.tempReports = matches;
            if (fragment.activity.listAdapter != null) {
                fragment.activity.listAdapter.notifyDataSetChanged();
            }
        }
        if (matches.length() == 0) {
            fragment.showEmptyListView();
        }
    }
}
