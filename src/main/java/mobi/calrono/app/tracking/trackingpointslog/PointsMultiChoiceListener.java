/*
 * Runs the list's contextual multi-select mode for TrackingPointsFragment. Checking rows copies
 * the matching adapter points into the fragment's points list and counts them. The menu's go
 * action sends that selection as JSON to Maps2Activity, and ending the mode clears the selection.
 * The fragment's points, selectedCount and actionMode are the state shared through these
 * callbacks.
 */
package mobi.calrono.app.tracking.trackingpointslog;

import android.content.Intent;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import java.util.ArrayList;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;

class PointsMultiChoiceListener implements AbsListView.MultiChoiceModeListener {
    final TrackingPointsFragment fragment;

    PointsMultiChoiceListener(TrackingPointsFragment trackingPointsFragment) {
        this.fragment = trackingPointsFragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.multiselect_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false tells the framework that the menu needed no update.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.goBtn) {
            // toJsonArray serializes only the fragment's selected points, not the whole adapter
            // list.
            JSONArray data = this.fragment.toJsonArray();
            Intent intent = new Intent(this.fragment.getActivity(), Maps2Activity.class);
            intent.putExtra("data", data.toString());
            this.fragment.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // A new list replaces the selection instead of clearing it in place, and the count goes
        // back to 0 so the next mode's title starts from zero.
        this.fragment.points = new ArrayList<>();
        this.fragment.selectedCount = 0;
        this.fragment.actionMode = null;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode actionMode, int position, long id, boolean checked) {
        // The mode is stored on every change so the fragment can reach it while it is active.
        this.fragment.actionMode = actionMode;
        if (checked) {
            this.fragment.points.add(this.fragment.adapter.points.get(position));
            this.fragment.selectedCount++;
        } else {
            // Unchecking removes the first point equal to the one at that adapter position.
            this.fragment.points.remove(this.fragment.adapter.points.get(position));
            this.fragment.selectedCount--;
        }
        // The title shows the count followed by the localized word, for example 3 selected.
        actionMode.setTitle(this.fragment.selectedCount + " " + this.fragment.getString(R.string.selected));
    }
}
