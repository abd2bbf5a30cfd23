/*
 * Copies one part of an address field into that field's JSON entry as the user types, then updates
 * the clear button and the dependent fields. The trimmed text is stored under key, and blank text
 * removes the key instead of storing an empty string.
 */
package mobi.calrono.appsv2.fieldviews;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;

import mobi.calrono.app.core.AppHelper;

class AddressPartTextWatcher implements TextWatcher {
    final AddressFieldHolder owner;
    final String key;
    final EditText editText;

    AddressPartTextWatcher(AddressFieldHolder holder, String entryKey, EditText view) {
        this.owner = holder;
        this.key = entryKey;
        this.editText = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // While the holder sets suppressWatchers, text it puts into the EditText is not written
        // back.
        if (owner.suppressWatchers) {
            return;
        }
        JSONObject object = owner.getFieldObject();
        AppHelper.putJsonValue(object, key, editText.getText().toString().trim());
        // Example: "  Main St " is stored as "Main St", but text of only spaces trims to "", so
        // the key is dropped.
        if ((object.optString(key)).equals("")) {
            object.remove(key);
        }
        // Visibility follows whether the whole field id is present in form values, not whether
        // this one part has text.
        if (owner.activity.getFormValues().has(owner.data.optString("_id"))) {
            owner.clearButton.setVisibility(View.VISIBLE);
        } else {
            owner.clearButton.setVisibility(View.GONE);
        }
        owner.fragment.refreshDependentsOf(owner.data);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
