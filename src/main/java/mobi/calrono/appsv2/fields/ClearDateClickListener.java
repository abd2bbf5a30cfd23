/*
 * Clears a date field on click by emptying the shown date, writing an empty string as the JSON
 * "value" and hiding the clear button. It writes to the same data object that bind received, so
 * the change goes into that field's definition.
 */
package mobi.calrono.appsv2.fields;

import android.view.View;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class ClearDateClickListener implements View.OnClickListener {
    final DateFieldViewHolder owner;
    final JSONObject data;

    ClearDateClickListener(DateFieldViewHolder owner, JSONObject data) {
        this.owner = owner;
        this.data = data;
    }

    final public void onClick(View v) {
        owner.dateView.setText("");
        AppHelper.putJsonValue(data, "value", "");
        owner.clearButton.setVisibility(View.INVISIBLE);
    }
}
