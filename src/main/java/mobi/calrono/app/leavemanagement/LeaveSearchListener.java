/*
 * Stores each change to the leave search text in the database, under the account and key from the
 * activity's search settings. Submitting the query does nothing further.
 */
package mobi.calrono.app.leavemanagement;

import android.util.Log;

import androidx.appcompat.widget.SearchView;

import mobi.calrono.app.database.DatabaseHelper;

class LeaveSearchListener implements SearchView.OnQueryTextListener {

    final LeaveActivity activity;

    LeaveSearchListener(LeaveActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onQueryTextChange(String newText) {

        try {
            // Without search settings the text is not saved. Returning true still marks the event
            // as handled.
            if (activity.searchSettings == null) return true;
            DatabaseHelper.getInstance(activity.getApplicationContext()).saveAccountKeyValue(activity.searchSettings.accountId, activity.searchSettings.key, newText);
        } catch (Exception e) {
            Log.e("IOException", e.getMessage());
        }

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        return true;
    }
}
