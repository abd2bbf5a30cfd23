/*
 * Refreshes the dropdown activity's list shortly after the search text changes.
 */
package mobi.calrono.appsv2;

import androidx.appcompat.widget.SearchView;

class DropdownQueryListener implements SearchView.OnQueryTextListener {
    final DropdownActivity activity;

    DropdownQueryListener(DropdownActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
            // Every change posts a new DropdownRefreshRunnable after 100 ms; submit returns false,
            // so SearchView keeps its default handling.
            activity.handler.postDelayed(new DropdownRefreshRunnable(this), 100);
        return true;
    }
}
