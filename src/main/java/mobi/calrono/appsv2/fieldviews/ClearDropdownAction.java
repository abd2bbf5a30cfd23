/*
 * Clears a dropdown field's value when its clear button is tapped, through FieldClickListener's
 * performAction. For a "repeating" field it first removes the monitor values of the "left" and
 * "right" monitors found for its linked page, skipping either one that is absent. It then blanks
 * the shown value and drops the field's key from the current node. Next it resets the field in the
 * fragment, reapplies visibility over the adapter's fields and redraws the list.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

import mobi.calrono.appsv2.FieldClickListener;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONObject;

class ClearDropdownAction extends FieldClickListener {
    final DropdownFieldHolder holder;

    ClearDropdownAction(DropdownFieldHolder dropdownFieldHolder, FormFragment formFragment, JSONObject jSONObject) {
        super(formFragment, jSONObject);
        this.holder = dropdownFieldHolder;
    }

    @Override
    public void performAction() {
        if (this.holder.data.optString("type").equals("repeating")) {
            JSONObject monitorsForPage = this.holder.activity.getMonitorsForPage(this.holder.data.optString("linked_page"));
            if (monitorsForPage != null) {
                if (monitorsForPage.optJSONObject("left") != null) {
                    this.holder.activity.removeMonitorValue(monitorsForPage.optJSONObject("left").optString("_id"));
                }
                if (monitorsForPage.optJSONObject("right") != null) {
                    this.holder.activity.removeMonitorValue(monitorsForPage.optJSONObject("right").optString("_id"));
                }
            }
        }
        this.holder.subLabelView.setText("");
        // INVISIBLE keeps the button's space in the row.
        this.holder.clearButton.setVisibility(View.INVISIBLE);
        this.holder.activity.peekNode().remove(this.holder.data.optString("_id"));
        this.holder.fragment.resetFieldValue(this.holder.data);
        // Visibility is recomputed only after the key is removed and the field is reset, so it
        // sees the cleared value; notifyDataSetChanged then redraws every row.
        this.holder.activity.applyVisibility(this.holder.data, this.holder.fragment.adapter.fields);
        this.holder.fragment.adapter.notifyDataSetChanged();
    }
}
