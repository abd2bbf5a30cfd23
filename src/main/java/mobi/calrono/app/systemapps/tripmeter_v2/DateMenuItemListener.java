/*
 * Forwards a popup menu choice to the trip list fragment and returns true, so every click counts
 * as handled and no other handler sees it.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

class DateMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final TripListFragment fragment;

    DateMenuItemListener(TripListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        fragment.onMenuItemSelected(item);
        return true;
    }
}
