/*
 * Feeds SearchView text into the country list: each change or submit filters by the query, and
 * clearing the box restores the full list.
 */
package mobi.calrono.app.login;

import androidx.appcompat.widget.SearchView;

class CountryCodeSearchListener implements SearchView.OnQueryTextListener {
    final CountryCodesListActivity activity;

    CountryCodeSearchListener(CountryCodesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.search(query);
        // Returning false leaves SearchView's own default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (newText.equals("")) {
            activity.refreshList();
        } else {
            activity.search(newText);
        }

        return false;
    }
}
