/*
 * Opens the fragment's date range popup menu when the view it is attached to is clicked.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.view.View;

class ShowMenuClickListener implements View.OnClickListener {
    final TripListFragment fragment;

    ShowMenuClickListener(TripListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showDateMenu();
    }
}
