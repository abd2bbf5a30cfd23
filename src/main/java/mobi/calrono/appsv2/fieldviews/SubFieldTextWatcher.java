/*
 * Writes a sub-field's text into the page's object inside the current node, under the given key.
 * It shows the clear button only while the field holds non-blank text.
 */
package mobi.calrono.appsv2.fieldviews;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import mobi.calrono.app.core.AppHelper;

class SubFieldTextWatcher implements TextWatcher {
    final ImageView clearButton;
    final EditText editText;
    final LinkedPageField holder;
    final String key;

    SubFieldTextWatcher(LinkedPageField holder, String key, EditText editText, ImageView clearButton) {
        this.holder = holder;
        this.key = key;
        this.editText = editText;
        this.clearButton = clearButton;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimmed text is stored, so "  ab " is saved as "ab" and whitespace-only input as an
        // empty string; the key is never removed.
        AppHelper.putJsonValue(this.holder.hostActivity.peekNode().optJSONObject(this.holder.pageData.optString("_id")), this.key, s.toString().trim());
        if (this.editText.getText().toString().trim().equals("")) {
            this.clearButton.setVisibility(View.INVISIBLE);
        } else {
            this.clearButton.setVisibility(View.VISIBLE);
        }
    }

    public void afterTextChanged(Editable s) {

    }
}
