/*
 * Handles taps on a contact row, either checking one contact at a time or toggling contacts in a
 * multi-selection, as the adapter's multiSelect flag decides. It reads and updates the adapter's
 * lastChecked, listState.listItems and selectedContacts.
 */
package mobi.calrono.appsv2;

import android.view.View;
import android.widget.CheckBox;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

class ContactCheckClickListener implements View.OnClickListener {
    final ContactListAdapter adapter;

    ContactCheckClickListener(ContactListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        // In single mode the previously checked box is cleared first, so only one box stays
        // checked.
        if (!adapter.multiSelect) {
            if (adapter.lastChecked != null) {
                adapter.lastChecked.setChecked(false);
            }
            CheckBox chk = v.findViewById(R.id.chk);
            chk.setChecked(true);
            adapter.lastChecked = chk;
            // The items are round-tripped through a string to build a separate array, which a
            // runnable receives after 300 ms.
            JSONArray contacts = AppHelper.parseJsonArray(adapter.listState.listItems.toString());
            v.postDelayed(new SelectItemRunnable(ContactCheckClickListener.this, chk, contacts), 300);
        } else {
            CheckBox cb = v.findViewById(R.id.chk);
            // The checkbox tag must hold the row index as text, or parseInt throws.
            int i = Integer.parseInt(cb.getTag().toString());
            JSONObject user = adapter.listState.listItems.optJSONObject(i);
            // Selections are keyed by "_id", so a second tap on the same contact removes it.
            if (adapter.selectedContacts.containsKey(user.optString("_id"))) {
                adapter.selectedContacts.remove(user.optString("_id"));
                cb.setChecked(false);
            } else {
                adapter.selectedContacts.put(user.optString("_id"), user);
                cb.setChecked(true);
            }
        }
    }
}
