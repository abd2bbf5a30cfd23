/*
 * Saves an edited report to the local database with status "online" and brings the activity's
 * in-memory report list in line with it. Both happen in the background. It then replaces the
 * matching entry in the activity's tempReports and drops cached entries under both the report id
 * and its temporary id. Back on the main thread, the list adapter is refreshed. This task assumes
 * the activity's listAdapter exists whenever a matching entry is found.
 */
package mobi.calrono.appsv2;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import mobi.calrono.app.database.DatabaseHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ReportUpdateTask extends AsyncTask<Void, Void,Void> {

    final JSONObject report;
    final AppActivity activity;
    final DatabaseHelper store;

    ReportUpdateTask(AppActivity target, DatabaseHelper source, JSONObject item) {
        activity = target;
        store = source;
        report = item;
    }

    @Override
    protected Void doInBackground(Void[] voids) {
        // The database is written first, so it holds the new state even when no in-memory entry
        // matches.
        store.updateReport(report, "online");
        if (activity.tempReports != null) {
            for (int x = 0; x < activity.tempReports.length(); x++) {
                // Matching on either the id or the temporary id lets an entry known only by its
                // temporary id still be replaced; a report without a temporary id matches on its id.
                if (activity.tempReports.optJSONObject(x).optString("_id").equals(report.optString("_id"))
                        || !report.optString("temporary_report_id").equals("") && activity.tempReports.optJSONObject(x).optString("temporary_report_id").equals(report.optString("temporary_report_id"))) {
                    try {
                        // Cached entries are removed under both ids, so the adapter rebuilds the
                        // row whichever id it was cached under.
                        activity.listAdapter.cache.remove(report.optString("_id"));
                        activity.listAdapter.cache.remove(report.optString("temporary_report_id"));
                        // Only the first match is replaced, since the loop breaks right after it.
                        activity.tempReports.put(x, report);
                        break;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void voided) {
        super.onPostExecute(voided);
        if (activity.listAdapter != null) {
            // flashView gets a throwaway View built from the application context, not one of the
            // list's rows.
            activity.listAdapter.flashView(new View(activity.getApplicationContext()));
            activity.listAdapter.notifyDataSetChanged();
        }
        // Reads the app's report count back from the database on the main thread for the log only.
        Log.v("after rep update", DatabaseHelper.getInstance(activity.getApplicationContext()).getAppReports(activity.appId, activity.accountId).length() + "");
    }
}
