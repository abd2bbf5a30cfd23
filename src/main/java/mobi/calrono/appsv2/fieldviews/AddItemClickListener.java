/*
 * Handles a tap on a repeatable field's add control by appending a blank entry to the field's
 * stored value and adding a matching row to the form. The field definition in the holder's data
 * picks the branch by its "type": "text", "composite" or "location". Any other type does nothing.
 * The value lives in the node returned by the activity's peekNode, under the field's "_id", as an
 * object whose "data" array holds one entry per row. Each branch makes sure that object and array
 * exist, appends the blank entry, and has the activity build a row, which it passes to the
 * fragment's addChildEntry.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds an empty entry to a repeatable text, composite or location field.
 */
class AddItemClickListener implements View.OnClickListener {
    final ContactFieldHolder holder;

    AddItemClickListener(ContactFieldHolder contactFieldHolder) {
        this.holder = contactFieldHolder;
    }

    @Override
    public void onClick(View view) {
        JSONObject createTextField;
        if (this.holder.data.optString("type").equals("text")) {
            // On the first add the field has no stored object yet. An object with an empty "data"
            // array is created, because the chained optJSONArray("data").put below would otherwise
            // run on null and throw NullPointerException.
            if (this.holder.activity.peekNode().optJSONObject(this.holder.data.optString("_id")) == null) {
                AppHelper.putJsonValue(this.holder.activity.peekNode(), this.holder.data.optString("_id"), new JSONObject());
                AppHelper.putJsonValue(this.holder.activity.peekNode().optJSONObject(this.holder.data.optString("_id")), "data", new JSONArray());
            }
            // Text entries start as an empty string, while composite and location entries start as
            // an empty JSONObject.
            this.holder.activity.peekNode().optJSONObject(this.holder.data.optString("_id")).optJSONArray("data").put("");
            createTextField = this.holder.activity.createTextField(this.holder.data, -1);
            // Only the new text row is marked with "focus" true; composite and location rows are
            // added without it.
            AppHelper.putJsonValue(createTextField, "focus", Boolean.valueOf(true));
            this.holder.fragment.addChildEntry(createTextField, this.holder.data.optString("_id"));
        } else if (this.holder.data.optString("type").equals("composite")) {
            if (this.holder.activity.peekNode().optJSONObject(this.holder.data.optString("_id")) == null) {
                AppHelper.putJsonValue(this.holder.activity.peekNode(), this.holder.data.optString("_id"), new JSONObject());
                AppHelper.putJsonValue(this.holder.activity.peekNode().optJSONObject(this.holder.data.optString("_id")), "data", new JSONArray());
            }
            this.holder.activity.peekNode().optJSONObject(this.holder.data.optString("_id")).optJSONArray("data").put(new JSONObject());
            createTextField = this.holder.activity.createCompositeField(this.holder.data, -1);
            this.holder.fragment.addChildEntry(createTextField, this.holder.data.optString("_id"));
        } else if (this.holder.data.optString("type").equals("location")) {
            if (this.holder.activity.peekNode().optJSONObject(this.holder.data.optString("_id")) == null) {
                AppHelper.putJsonValue(this.holder.activity.peekNode(), this.holder.data.optString("_id"), new JSONObject());
                AppHelper.putJsonValue(this.holder.activity.peekNode().optJSONObject(this.holder.data.optString("_id")), "data", new JSONArray());
            }
            this.holder.activity.peekNode().optJSONObject(this.holder.data.optString("_id")).optJSONArray("data").put(new JSONObject());
            createTextField = this.holder.activity.createLocationField(this.holder.data, -1);
            this.holder.fragment.addChildEntry(createTextField, this.holder.data.optString("_id"));
        }
    }
}
