/*
 * Toggles a user's selection when a row in InviteSelectionActivity is tapped. It keeps the
 * selectedUsers map, keyed by the user's _id, in step with the row's checkbox and the counter
 * text.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import mobi.calrono.app.svasa.R;

class InviteItemClickListener implements AdapterView.OnItemClickListener {
    final InviteSelectionActivity activity;

    InviteItemClickListener(InviteSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only items with id 0 respond. Rows whose data already says selected cannot be toggled.
        if (id == 0) {
            if (!activity.adapter.items.optJSONObject(position).optBoolean("selected")) {
                RelativeLayout row = (RelativeLayout) (view);
                CheckBox checkBox = (CheckBox) row.findViewById(R.id.checkBox);
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                    activity.selectedUsers.remove(activity.adapter.items.optJSONObject(position).optString("_id"));
                } else {
                    checkBox.setChecked(true);
                    activity.selectedUsers.put(activity.adapter.items.optJSONObject(position).optString("_id"),activity.adapter.items.optJSONObject(position));
                }
                // The counter is refreshed after each toggle from count and the current size of
                // the map.
                activity.selectedCount.setText(activity.count + activity.selectedUsers.size() + "");
            }
        }
    }
}
