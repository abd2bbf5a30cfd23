/*
 * Binds a text field of a JSON-described profile form. bind sets the hint, the input state and the
 * clear button, and for non-repeating fields it attaches a ValueTextWatcher that writes each edit
 * into the field's JSON "value". The clear button goes through ClearFieldClickListener, and the
 * location button goes through LocationClickListener to openLocationPicker, which starts a map
 * screen for a result.
 */
package mobi.calrono.appsv2.fields;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedMapActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.UpdateUserProfileActivity;

import org.json.JSONObject;

public class TextFieldViewHolder extends FieldViewHolder {

    UpdateUserProfileActivity activity;
    TextInputLayout textLayout;
    TextInputEditText editText;
    TextView errorView;
    ImageView locationButton;
    /**
     * Last text the watcher acted on; bind seeds it with the stored value so the watcher reacts
     * only to real edits.
     */
    String lastText = "";
    ImageView clearButton;
    /**
     * Watcher tied to the data object of the current bind; it is kept so the next bind can detach
     * it.
     */
    ValueTextWatcher valueWatcher;

    public TextFieldViewHolder(View itemView, Activity context) {
        super(itemView);
        activity = (UpdateUserProfileActivity) context;
        textLayout = itemView.findViewById(R.id.txt_lbl);
        editText = itemView.findViewById(R.id.et_val);
        locationButton = itemView.findViewById(R.id.iv_location);
        errorView = itemView.findViewById(R.id.errorMsg);
        clearButton = itemView.findViewById(R.id.iv_clear);
    }

    /*
    When Location button is clicked, start the Location Picker activity.
     */
    final void openLocationPicker(JSONObject data) {
        // The extras carry an "action" of "create", a JSON copy of that action, myLocOnly false
        // and the field definition; the result returns to the activity with request code 202.
        Intent intent = new Intent(activity, FeedMapActivity.class);
        intent.putExtra("action", "create");
        JSONObject actionData = new JSONObject();
        AppHelper.putJsonValue(actionData, "action", "create");
        intent.putExtra("data", actionData.toString());
        intent.putExtra("myLocOnly", false);
        intent.putExtra("field", data.toString());

        activity.startActivityForResult(intent, 202);
    }

    @Override
    public void bind(JSONObject data) {
        if (errorView != null) {
            errorView.setText(data.optString("errorMessage"));
        }
        String fieldName = data.optString("name");
        if (data.optBoolean("required")) {
            fieldName = markRequired(fieldName).toString();
        }
        textLayout.setHint(fieldName);
        editText.setSingleLine(false);
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Without this removal, a recycled holder's old watcher would copy the new field's text
        // into the previous field's data when setText runs below.
        if (valueWatcher != null) {
            editText.removeTextChangedListener(valueWatcher);
            valueWatcher = null;
        }
        // Repeating fields get no text and no watcher here, so their input is neither filled nor
        // written back by this holder.
        if(!data.optBoolean("repeating")) {
            editText.setText(data.optString("value"));
            lastText = data.optString("value");
            valueWatcher = new ValueTextWatcher(data);
            editText.addTextChangedListener(valueWatcher);
        }
        // The clear button shows only for a non-empty value on an editable field; "editable"
        // defaults to true.
        if (!data.optString("value").equals("") && data.optBoolean("editable", true)) {
            clearButton.setVisibility(View.VISIBLE);
        }
        else {
            clearButton.setVisibility(View.GONE);
        }
        clearButton.setOnClickListener(new ClearFieldClickListener(this, data));
        locationButton.setOnClickListener(new LocationClickListener(this, data));
        itemView.setEnabled(data.optBoolean("editable", true));
        editText.setEnabled(data.optBoolean("editable", true));
    }

    /**
     * Writes each real change of the input into the bound field's "value". It also keeps the
     * shared clear button and lastText in step with the text.
     */
    private class ValueTextWatcher implements TextWatcher {

        JSONObject data = new JSONObject();

        ValueTextWatcher(JSONObject data) {
            this.data = data;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The check reads the input itself, not s, and skips callbacks whose text matches
            // lastText, such as the setText("") that ClearFieldClickListener follows with its own
            // writes.
            if (!editText.getText().toString().equals(lastText)) {
                lastText = editText.getText().toString();
                if (editText.getText().toString().trim().equals("")) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                AppHelper.putJsonValue(data, "value", editText.getText().toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
