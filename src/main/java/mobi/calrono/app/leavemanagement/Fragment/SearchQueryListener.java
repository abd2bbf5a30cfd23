/*
 * Filters the manager leave inbox as the user types. Each text change builds a where clause from
 * the owner's current leave and status filters plus the typed text, reads the matching rows from
 * the local database, and replaces the adapter data. Submit is consumed and does nothing.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import android.util.Log;

import androidx.appcompat.widget.SearchView;

import mobi.calrono.app.database.DatabaseHelper;

import org.json.JSONArray;

class SearchQueryListener implements SearchView.OnQueryTextListener {

    final LeaveInboxFragment owner;

    SearchQueryListener(LeaveInboxFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        try {
            DatabaseHelper dbHelper = DatabaseHelper.getInstance(owner.activity.getApplicationContext());
            // The active filters are combined with the typed text, so searching stays inside the
            // filtered rows.
            String whereClause = dbHelper.buildFilterClause(owner.leaveFilter, owner.statusFilter, query);
            JSONArray filteredList = dbHelper.getManagerLeaves(whereClause);
            owner.adapter.updateData(filteredList, true);
            owner.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e("IOException", e.getMessage());
        }
        return true;
    }
}
