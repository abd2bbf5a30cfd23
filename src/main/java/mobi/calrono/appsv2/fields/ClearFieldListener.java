/*
 * Clears a contact field row on tap: empties the input, resets the holder's lastText, writes an
 * empty "value" into the field JSON and hides the clear button.
 */
package mobi.calrono.appsv2.fields;

import android.view.View;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class ClearFieldListener implements View.OnClickListener {
    final ContactFieldViewHolder holder;
    final JSONObject json;
    ClearFieldListener(ContactFieldViewHolder vh, JSONObject json) {
        holder = vh;
        this.json= json;
    }
    @Override
    public void onClick(View v) {
        holder. input.setText("");
        holder.lastText = "";
        AppHelper.putJsonValue(json, "value", "");
        holder. clearButton.setVisibility(View.INVISIBLE);
    }
}
