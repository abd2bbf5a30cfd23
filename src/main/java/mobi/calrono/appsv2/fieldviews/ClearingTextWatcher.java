/*
 * Writes the trimmed text of one address part under key and removes the key when the text is
 * blank. It also removes the whole field from form values once its entry has no parts left.
 * ensureEntry runs before the write, and the clear button is shown only while the field id stays
 * in form values.
 */
package mobi.calrono.appsv2.fieldviews;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;

import mobi.calrono.app.core.AppHelper;

/**
 * Like AddressPartTextWatcher, but ensureEntry runs first so the entry exists before a key is written.
 */
class ClearingTextWatcher implements TextWatcher {
    final AddressFieldHolder owner;
    final String key;
    final EditText editText;

    ClearingTextWatcher(AddressFieldHolder holder, String entryKey, EditText view) {
        this.owner = holder;
        this.key = entryKey;
        this.editText = view;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (owner.suppressWatchers) {
            return;
        }
        owner.ensureEntry();
        JSONObject entry = owner.getFieldObject();
        AppHelper.putJsonValue(entry, key, editText.getText().toString().trim());
        if ((entry.optString(key)).equals("")) {
            entry.remove(key);
        }
        // Example: erasing the only filled part leaves an entry of length 0, so the field id is
        // removed and the clear button below is hidden.
        if (owner.activity.getFormValues() != null && entry.length() == 0) {
            owner.activity.getFormValues().remove(owner.data.optString("_id"));
        }
        if (owner.activity.getFormValues().has(owner.data.optString("_id"))) {
            owner.clearButton.setVisibility(View.VISIBLE);
        } else {
            owner.clearButton.setVisibility(View.GONE);
        }
        // Dependents are refreshed after every stored change, including one that removed the
        // field.
        owner.fragment.refreshDependentsOf(owner.data);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
