/*
 * Refilters the contact fragment whenever the search text changes; submitting does nothing more,
 * but it is still reported as handled.
 */
package mobi.calrono.appsv2;

import android.util.Log;

import androidx.appcompat.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final CustomerContactFragment owner;

    SearchQueryListener(CustomerContactFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Exceptions from the update are logged and swallowed rather than passed on to the search
        // view.
        try {
            owner.updateFragments(newText, true);
        } catch (Exception e) {
            Log.e("IOException", e.getMessage());
        }
        return true;
    }
}
