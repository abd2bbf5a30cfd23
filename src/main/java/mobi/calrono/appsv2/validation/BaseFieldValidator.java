/*
 * Checks one required form field against the submitted data and marks both the field and the
 * shared form validator when its value is empty. Subclasses reuse validateRequired for field types
 * that need only a presence check.
 */
package mobi.calrono.appsv2.validation;

import android.content.Context;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

public class BaseFieldValidator {

    Context context;

    BaseFieldValidator(Context context) {

        this.context = context;
    }


    public void validateRequired(FormValidator validator, JSONObject field, JSONObject data, int position) {
        if (field.optBoolean("required")) {
            String str = data.optString(field.optString("_id"));
            // optString gives an empty string for a missing key, so absent and empty values both
            // fail. A field that is not required is left untouched and keeps any errorMessage it
            // already has.
            if (str == null || str.equals("")) {
                AppHelper.putJsonValue(field, "errorMessage", context.getString(R.string.error_msg_field_required));
                validator.valid = false;
                validator.addError(position);
            } else {
                field.remove("errorMessage");
            }
        }
    }
}
