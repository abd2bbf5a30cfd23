/*
 * Toggles one report's selection in a multi-select list when run, keeping the check box in step
 * with the adapter's selectedItems map.
 */
package mobi.calrono.appsv2;

import android.view.View;
import android.widget.CheckBox;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

/**
 * Runnable that toggles the checked state of a report item in the
 * multi-select list.
 */
class CheckBoxToggleRunnable implements Runnable {

    private final View itemView;

    private final ReportSelectionHolder holder;

    CheckBoxToggleRunnable(ReportSelectionHolder holder, View view) {
        this.holder = holder;
        this.itemView = view;
    }

    @Override
    public void run() {
        CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.chk);
        // The row index is stored in the check box tag as text, and it picks the item out of
        // adapter.items.
        int position = Integer.parseInt(checkBox.getTag().toString());
        JSONObject obj = holder.adapter.items.optJSONObject(position);
        // Selection is keyed by _id, so two items that share an _id toggle the same entry.
        if (holder.adapter.selectedItems.containsKey(obj.optString("_id"))) {
            holder.adapter.selectedItems.remove(obj.optString("_id"));
            checkBox.setChecked(false);
        } else {
            holder.adapter.selectedItems.put(obj.optString("_id"), obj);
            checkBox.setChecked(true);
        }
    }
}
