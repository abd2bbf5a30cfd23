/*
 * Delays work on each change of the query by 100 ms. Earlier posts are not cancelled, so every
 * keystroke schedules its own ClearRefreshRunnable on the activity's filterView.
 */
package mobi.calrono.appsv2;


import androidx.appcompat.widget.SearchView;

class DropdownSearchListener implements SearchView.OnQueryTextListener {
    final DropdownActivity activity;

    DropdownSearchListener(DropdownActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        this.activity.filterView.postDelayed(new ClearRefreshRunnable(this), 100);
        return true;
    }
}
