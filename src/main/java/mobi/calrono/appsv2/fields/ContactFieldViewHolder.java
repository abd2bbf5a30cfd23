/*
 * Binds one editable text or phone field row to its JSON field object and keeps that object's
 * "value" in step with what the user types. bind resets every view for the new field and swaps the
 * text watcher, so a recycled row never writes into the object of a field it showed earlier. The
 * small listener classes in this package reach back into the package-private views and lastText.
 * Phone fields can open the contacts picker through requestContact, which checks READ_CONTACTS
 * first; the pick result goes back to UpdateUserProfileActivity under the given request code.
 */
package mobi.calrono.appsv2.fields;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.UpdateUserProfileActivity;

import org.json.JSONObject;

public class ContactFieldViewHolder extends FieldViewHolder {
    UpdateUserProfileActivity activity;
    TextInputLayout label;
    TextInputEditText input;
    ImageView clearButton, contactButton;
    JSONObject fieldJson;
    String lastText = "";
    TextView errorView;
    private FieldTextWatcher textWatcher;
    public ContactFieldViewHolder(View inflate, Activity context) {
        super(inflate);
        activity = (UpdateUserProfileActivity)context;
        label = (TextInputLayout)inflate.findViewById(R.id.txt_lbl);
        input =  (TextInputEditText)inflate.findViewById(R.id.et_val);
        clearButton = inflate.findViewById(R.id.iv_clear);
        contactButton = inflate.findViewById(R.id.iv_phonebook);
        errorView = inflate.findViewById(R.id.errorMsg);
    }

    @Override
    public void bind(JSONObject field) {
        fieldJson = field;
        // optString gives "" when errorMessage is absent, which clears any error left from an
        // earlier bind.
        if(errorView != null) errorView.setText(field.optString("errorMessage"));
        AppHelper.configureInputType(field, input);
        String text = field.optString("name");
        if(field.optBoolean("required")) text = markRequired(text).toString();
        label.setHint(text);
        if(field.optString("sub_type").equals("text")) {
            contactButton.setVisibility(View.GONE);
        } else if(field.optString("sub_type").equals("phone")) { //phone with contact picker

            // editable defaults to true when missing; a read-only phone field keeps the button's
            // space but hides it.
            contactButton.setVisibility(field.optBoolean("editable", true) ? View.VISIBLE : View.INVISIBLE);
            contactButton.setOnClickListener(new ContactPickListener(this, field));
        }
        // The old watcher is removed before setText so the programmatic text does not fire it and
        // overwrite the previous field's "value" on a recycled row.
        if(textWatcher != null) input.removeTextChangedListener(textWatcher);
        input.setText(field.optString("value"));
        // lastText starts equal to the bound value, so the watcher reacts only to text that
        // differs from it.
        lastText = field.optString("value");
        textWatcher = new FieldTextWatcher(field);
        input.addTextChangedListener(textWatcher);
        if(!field.optString("value").trim().equals("") && field.optBoolean("editable", true)) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
        clearButton.setOnClickListener(new ClearFieldListener(this, field));
        itemView.setOnClickListener(new FocusFieldListener(this));
        input.setEnabled((field.optBoolean("editable", true)));
    }
    private class FieldTextWatcher implements TextWatcher {
        JSONObject json = new JSONObject();

        FieldTextWatcher(JSONObject field) {
            json = field;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Callbacks with unchanged text are skipped; editable is read from the holder's
            // current fieldJson while the write goes to the object this watcher was built with.
            if(!input.getText().toString().equals(lastText)) {
                lastText = input.getText().toString();
                if(!input.getText().toString().trim().equals("") && fieldJson.optBoolean("editable", true)) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
                AppHelper.putJsonValue(json, "value", input.getText().toString());
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    }
    void requestContact(int requestCode, JSONObject field) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(
                activity, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            // Without the permission, the request goes out with code 179 and the picker is not
            // launched in this branch; below Jelly Bean nothing happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_CONTACTS},
                        179);
            }
        } else {
            launchContactPicker(requestCode, field);
        }

    }
    private void launchContactPicker(int requestCode, JSONObject field) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        // The field JSON travels as a string extra named "field"; the picked contact returns to
        // the activity's onActivityResult under requestCode.
        intent.putExtra("field", field.toString());
        activity.startActivityForResult(intent, requestCode);
    }
}
