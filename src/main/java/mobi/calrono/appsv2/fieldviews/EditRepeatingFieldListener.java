/*
 * Opens a repeating-field entry for editing. It marks the chosen entry on its parent item, builds
 * the page arguments, pushes the entry's data as a new node on the activity's node stack, and then
 * asks the activity to open the linked page for the fragment. The node is pushed before
 * openAppPageForTarget is called.
 */
package mobi.calrono.appsv2.fieldviews;

import android.os.Bundle;
import android.view.View;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class EditRepeatingFieldListener implements View.OnClickListener {
    final boolean editable;
    final FieldViewHolder field;
    final JSONObject itemMeta;

    EditRepeatingFieldListener(FieldViewHolder field, boolean editable, JSONObject itemMeta) {
        this.field = field;
        this.editable = editable;
        this.itemMeta = itemMeta;
    }

    public void onClick(View v) {
        // The parent item is found by the row's parentId. It is tagged with this row's id and
        // metadata before being serialised into repeatingFieldMeta below.
        JSONObject parentJson = this.field.fragment.dataHolder.getItemById(this.field.data.optString("parentId"));
        AppHelper.putJsonValue(parentJson, "selectedItemId", this.field.data.optString("_id"));
        AppHelper.putJsonValue(parentJson, "selectedItemMeta", this.field.data);
        // The saved entries are read from the current top node, under the parent id, before this
        // click pushes a new node.
        JSONArray repeatingArray = this.field.activity.peekNode().optJSONArray(this.field.data.optString("parentId"));
        Bundle bundle = new Bundle();
        bundle.putString("mode", "edit");
        bundle.putBoolean("repeatingField", true);
        bundle.putInt("repeatingFieldPosition", this.field.data.optInt("position"));
        bundle.putString("fieldId", this.field.data.optString("linked_page"));
        bundle.putString("repeatingFieldMeta", parentJson.toString());
        // Read mode is on when the form is submitted or when the flag is true: callers pass the
        // row's dataFetchSub, so entries fetched from another record open read-only.
        bundle.putBoolean("pageReadMode", this.field.fragment.isSubmitted() || this.editable);
        bundle.putString("appId", parentJson.optString(AppConstants.APP_ID));
        JSONObject monitorValues = this.field.fragment.getAnswersJson();
        if (monitorValues != null) {
            bundle.putString("monitorValues", monitorValues.toString());
        }
        // Node choice works in three steps. An explicit itemMeta wins. With no saved entries, an
        // empty object is pushed. Otherwise a copy, parsed from the text of the entry at this
        // row's position, is pushed; for example, position 2 with three saved entries pushes a
        // copy of the third.
        if (this.itemMeta != null) {
            this.field.activity.pushNode(this.itemMeta);
        } else if (repeatingArray == null || repeatingArray.length() <= 0) {
            this.field.activity.pushNode(new JSONObject());
        } else {
            this.field.activity.pushNode(AppHelper.parseJson(repeatingArray.optJSONObject(this.field.data.optInt("position")).toString()));
        }
        this.field.activity.openAppPageForTarget(bundle, this.field.fragment);
    }
}
