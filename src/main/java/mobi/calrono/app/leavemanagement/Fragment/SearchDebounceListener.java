/*
 * Debounces search for a TeamMembersFragment. Each text change stores the query on the owner,
 * shows the spinner and schedules searchRunnable 400 ms later, so only the last change within that
 * window runs. Submit is consumed and does nothing.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import android.util.Log;

import androidx.appcompat.widget.SearchView;

class SearchDebounceListener implements SearchView.OnQueryTextListener {

    final TeamMembersFragment owner;
    final Runnable searchRunnable;

    SearchDebounceListener(TeamMembersFragment owner, Runnable searchRunnable) {
        this.owner = owner;
        this.searchRunnable = searchRunnable;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        try {
            owner.query = query;
            // Passing null removes every pending callback and message on the owner's handler, not
            // only earlier searches.
            owner.handler.removeCallbacksAndMessages(null);
            owner.swipeRefresh.setRefreshing(true);
            owner.handler.postDelayed(searchRunnable, 400);
        } catch (Exception e) {
            Log.e("IOException", e.getMessage());
        }
        return true;
    }
}
