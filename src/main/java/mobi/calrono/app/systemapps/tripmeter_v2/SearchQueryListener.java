/*
 * Feeds the search box into the manager activity's location loading, both on submit and on each
 * text change.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import androidx.appcompat.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final TripMeterManagerActivity activity;

    SearchQueryListener(TripMeterManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.loadLocations(query);
        // Returning false leaves SearchView to run its own default handling as well.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        activity.refreshList();
        // Each change resets the list first; cleared text loads without a query, other text loads
        // with it.
        if (newText.equals(""))
            activity.loadLocations();
        else
            activity.loadLocations(newText);
        return false;
    }
}
