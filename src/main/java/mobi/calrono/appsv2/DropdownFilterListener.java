/*
 * Filters a dropdown list as the user types. A blank or whitespace-only query restores every item,
 * reparsed from the text of activity.items. Any other query keeps only the items whose "name"
 * matches, through AppHelper.filterJsonArray. The list is then redrawn.
 */
package mobi.calrono.appsv2;

import androidx.appcompat.widget.SearchView;

import mobi.calrono.app.core.AppHelper;

class DropdownFilterListener implements SearchView.OnQueryTextListener {
    final DropdownActivity activity;

    DropdownFilterListener(DropdownActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the SearchView itself.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        if (s.trim().equals("")) {
            this.activity.adapter.fields = AppHelper.parseJsonArray(this.activity.items.toString());
        } else {
            this.activity.adapter.fields = AppHelper.filterJsonArray(this.activity.items, "name", s);
        }
        this.activity.adapter.notifyDataSetChanged();
        return true;
    }
}
