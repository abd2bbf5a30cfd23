/*
 * Toggles a user in AssignFragment's selection when its row is tapped. The row's checkbox and
 * userAdapter.selectedUsers, keyed by "_id", are kept in step, and the count label is refreshed.
 * In "oneOf" mode the selection is submitted right after the toggle.
 */
package mobi.calrono.appsv2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import mobi.calrono.app.svasa.R;

class MultiSelectItemClickListener implements AdapterView.OnItemClickListener {
    final AssignFragment owner;

    MultiSelectItemClickListener(AssignFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows whose adapter id is 0 and whose record is not flagged "selected" react; taps
        // on any other row do nothing.
        if (id == 0 && !owner.userAdapter.data.optJSONObject(position).optBoolean("selected")) {

            CheckBox checkBox = ((RelativeLayout) view).findViewById(R.id.checkBox);
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
                owner.userAdapter.selectedUsers.remove(owner.userAdapter.data.optJSONObject(position).optString("_id"));
            } else {
                checkBox.setChecked(true);
                owner.userAdapter.selectedUsers.put(owner.userAdapter.
                                data.optJSONObject(position).optString("_id"),
                        owner.userAdapter.data.optJSONObject(position));
            }

            owner.selectedCountView.setText("" + owner.userAdapter.selectedUsers.size());
            // In "oneOf" mode the selection is submitted after every toggle, including one that
            // just unchecked the row.
            if (owner.mode.equals("oneOf")) {
                owner.submitSelection();
            }
        }
    }
}
