/*
 * Flips one row's date in the adapter's selection after a click's delay. The row's position comes
 * from the checkbox tag set in getView, and whether its "date" key is already in selectedDates
 * decides between adding and removing.
 */
package mobi.calrono.app.leavemanagement;

import android.view.View;
import android.widget.CheckBox;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class ToggleDateRunnable implements Runnable {
    final ItemClickListener owner;
    final View view;

    ToggleDateRunnable(ItemClickListener checkBox, View view) {
        owner = checkBox;
        this.view = view;
    }

    @Override
    public void run() {

        // toggle the date's selection
        int pos = (Integer) ((CheckBox) view.findViewById(R.id.check)).getTag();
        JSONObject date = owner.adapter.dates.optJSONObject(pos);
        if (owner.adapter.selectedDates.get(date.optString("date")) == null) {
            owner.adapter.selectedDates.put(date.optString("date"), date);
        } else {
            owner.adapter.selectedDates.remove(date.optString("date"));
        }
        // The redraw makes getView reset every checkbox from selectedDates, including the one just
        // clicked.
        owner.adapter.notifyDataSetChanged();
    }
}
