/*
 * Reads pending action reports for the screen's account off the main thread, stores them on the
 * screen, and shows the retry message when there is at least one.
 */
package mobi.calrono.app.systemapps.attendance.history.daybreakup;

import android.os.AsyncTask;
import android.view.View;

import mobi.calrono.app.database.DatabaseHelper;

import org.json.JSONArray;

class FetchPendingReportsTask extends AsyncTask<Void, Void, JSONArray> {
    final DayBreakup screen;
    FetchPendingReportsTask(DayBreakup screen) {
        this.screen = screen;
    }

    @Override
    protected JSONArray doInBackground(Void... voids) {
        return DatabaseHelper.getInstance(screen.context).getPendingActionReports(screen.accountId);
    }

    @Override
    protected void onPostExecute(JSONArray pendingReports) {
        super.onPostExecute(pendingReports);
        // Stored even when null or empty, so the retry button then sends nothing.
        screen.pendingReports = pendingReports;
        if (pendingReports == null || pendingReports.length() <= 0)
            return;
        screen.retryMessage.setVisibility(View.VISIBLE);
    }
}
