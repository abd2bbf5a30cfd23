/*
 * Validates text-like values for FormValidator. The value comes from the explicit input, or from a
 * repeating parent's data array, a repeating field's own data array, or the plain data entry. A
 * required blank value fails first, and this field's _id is then kept in its errorList. A
 * non-blank, non-repeating value then goes through length, phone, email, numeric range, precision
 * and fixed-length checks in that order, stopping at the first failure. Each failing check writes
 * errorMessage and sets the form invalid, and validate then adds the index once.
 */
package mobi.calrono.appsv2.validation;

import android.util.Patterns;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextValidator {
    /**
     * field and value hold the current call's field and resolved value for the check helpers, and
     * every validate call overwrites both.
     */
    JSONObject field = null;
    String value = null;
    FormValidator form;

    public TextValidator(FormValidator form) {
        this.form = form;
    }

    public void validate(JSONObject field, int position, String input) {
        this.field = field;

        // An explicit input always wins, even an empty string. Composite children coming from
        // FormValidator always arrive this way.
        if (input != null) {
            this.value = input;

        } else if (field.optString("type").equals(AppConstants.repeatingTextKey)) {
            // A repeating text child reads position pos of its parent's data array. optString
            // gives an empty string when that index is out of range.
            String parentId = field.optString("parentId");

            JSONArray baseField = form.data.optJSONObject(parentId).optJSONArray("data");
            this.value = baseField.optString(field.optInt("pos"));

        } else if (field.optBoolean("repeating")) {
            // A repeating field's value is its whole data array's JSON, or empty when the entry or
            // its array is missing or empty. For example, data [] gives an empty value and a
            // required field fails, while ["a"] gives the text ["a"].
            if (!form.data.has(field.optString("_id")) || form.data.optJSONObject(field.optString("_id")).optJSONArray("data") == null || form.data.optJSONObject(field.optString("_id")).optJSONArray("data").length() <= 0)
                this.value = "";
            else
                this.value = form.data.optJSONObject(field.optString("_id")).optJSONArray("data").toString();
        } else {
            this.value = form.data.optString(field.optString("_id"));
        }

        // Only required fields test for blankness. updateErrorList also adds this field's _id to
        // errorList or drops it.
        if (field.optBoolean("required")) {
            if (!updateErrorList(this.value, field.optString("_id"))) {
                form.addError(position);
                return;
            }
        }

        // A blank optional value clears any old message and skips every check below.
        if (this.value == null || this.value.trim().equals("")) {
            field.remove("errorMessage");
        }

        // Repeating values hold array JSON, so the format checks skip them.
        if (this.value != null && !this.value.trim().equals("") && !field.optBoolean("repeating")) {
            if (field.has("minLength") && !field.optString("minLength").trim().equals("")) {
                // Lengths count the trimmed text. With minLength 3, " ab " trims to 2 characters
                // and fails.
                boolean valid = checkMinLength(this.value, Integer.parseInt(field.optString("minLength")));
                if (!valid) {
                    form.addError(position);
                    return;
                }
            }

            if (field.has("maxLength") && !field.optString("maxLength").trim().equals("")) {
                boolean valid = checkMaxLength(this.value, Integer.parseInt(field.optString("maxLength")));
                if (!valid) {
                    form.addError(position);
                    return;
                }
            }

            // The value is already non-blank inside this block, so every phone-flagged field is
            // checked here.
            if ((field.optBoolean("phone") && field.optBoolean("required", false)) || (field.optBoolean("phone") && !this.value.trim().equals(""))) {
                boolean valid = checkPhone(this.value);

                if (!valid) {
                    form.addError(position);
                    return;
                }
            }

            // The email check runs on the same terms as the phone check.
            if ((field.optBoolean("email") && field.optBoolean("required", false)) || (field.optBoolean("email") && !this.value.trim().equals(""))) {
                boolean valid = checkEmail(this.value);

                if (!valid) {
                    form.addError(position);
                    return;
                }
            }

            // Bounds are read with optLong, which truncates a fractional bound. So min 2.5 becomes
            // 2, and a value of 2.1 passes.
            if (field.has("min") && !field.optString("min").trim().equals("")) {
                boolean valid = checkMinValue(this.value, field.optLong("min"));

                if (!valid) {
                    form.addError(position);
                    return;
                }
            }

            if (field.has("max") && !field.optString("max").trim().equals("")) {
                boolean valid = checkMaxValue(this.value, field.optLong("max"));
                if (!valid) {
                    form.addError(position);
                    return;
                }
            }

            // Precision counts the digits after the first dot. With minPrecision 2, "3.1" fails,
            // and "3" fails too because it has no dot.
            if (field.has("minPrecision")) {
                boolean valid = checkMinPrecision(this.value, field.optInt("minPrecision"));
                if (!valid) {
                    form.addError(position);
                    return;
                }
            }

            // maxPrecision accepts a value with no dot. With maxPrecision 1, "3.25" fails and "3"
            // passes.
            if (field.has("maxPrecision")) {
                boolean valid = checkMaxPrecision(this.value, field.optInt("maxPrecision"));
                if (!valid) {
                    form.addError(position);
                    return;
                }
            }

            if (field.has("fixedLength")) {
                // An exact match of the trimmed length is required. A passing fixed-length check
                // removes no errorMessage.
                boolean valid = checkFixedLength(this.value, field.optInt("fixedLength"));
                if (!valid) {
                    form.addError(position);
                    return;
                }
            }
        }
    }

    private boolean checkPhone(String text) {
        Pattern phonePattern = Patterns.PHONE;

        // matches requires the whole value to fit Patterns.PHONE, not just a part of it.
        if (!phonePattern.matcher(text).matches()) {
            form.valid = false;
            AppHelper.putJsonValue(this.field, "errorMessage", this.form.host.getString(R.string.invalid_number));
            return false;
        } else {
            this.field.remove("errorMessage");
            return true;
        }
    }

    /**
     * These messages are plain text, not resource strings. minLength 5 gives "5 required".
     */
    private boolean checkMinLength(String text, int minLength) {

        if (text.trim().length() < minLength) {
            this.form.valid = false;
            AppHelper.putJsonValue(this.field, "errorMessage", minLength + " required");
            return false;
        } else {
            this.field.remove("errorMessage");
            return true;
        }
    }

    private boolean checkMaxLength(String text, int maxLength) {

        if (text.trim().length() > maxLength) {
            this.form.valid = false;
            AppHelper.putJsonValue(this.field, "errorMessage", maxLength + " len allowed");
            return false;
        } else {
            this.field.remove("errorMessage");
            return true;
        }
    }

    /**
     * With fixedLength 4, "12345" fails with "size should be 4".
     */
    private boolean checkFixedLength(String text, int fixedLength) {

        if (text.trim().length() == fixedLength)
            return true;
        else {
            this.form.valid = false;
            AppHelper.putJsonValue(this.field, "errorMessage", "size should be " + fixedLength);
            return false;
        }
    }

    private boolean checkMinPrecision(String text, int minPrecision) {
        // split takes a regex, so the dot is escaped. "3.10.5" splits into three parts, and only
        // the "10" after the first dot is counted.
        String arr[] = text.split("\\.");

        if (arr.length > 1) {
            if (arr[1].length() < minPrecision) {
                this.form.valid = false;
                AppHelper.putJsonValue(this.field, "errorMessage", "min " + minPrecision + " precision required");
                return false;
            } else {
                this.field.remove("errorMessage");
                return true;
            }
        } else {
            this.form.valid = false;
            AppHelper.putJsonValue(this.field, "errorMessage", "min " + minPrecision + " precision required");
            return false;
        }
    }

    private boolean checkMaxPrecision(String text, int maxPrecision) {
        String arr[] = text.split("\\.");

        if (arr.length > 1) {
            if (arr[1].length() > maxPrecision) {
                this.form.valid = false;
                AppHelper.putJsonValue(this.field, "errorMessage", "max " + maxPrecision + " precision allowed");
                return false;
            } else {
                this.field.remove("errorMessage");
                return true;
            }
        } else {
            this.field.remove("errorMessage");
            return true;
        }
    }

    /**
     * Text that does not parse fails with the same "min" message as a value that is too small.
     * With min 10, both "9.99" and "abc" fail. Empty text passes, but validate only calls this
     * with non-blank text.
     */
    private boolean checkMinValue(String text, long minValue) {

        if (!text.equals("")) {
            double strVal = 0.0;
            try {
                strVal = Double.parseDouble(text);

                if (strVal < minValue) {
                    this.form.valid = false;
                    AppHelper.putJsonValue(this.field, "errorMessage", "min " + minValue);
                    return false;
                } else {
                    this.field.remove("errorMessage");
                    return true;
                }
            } catch (Exception e) {
                this.form.valid = false;
                AppHelper.putJsonValue(this.field, "errorMessage", "min " + minValue);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Mirrors checkMinValue: with max 10, "10" passes and "10.01" fails.
     */
    private boolean checkMaxValue(String text, long maxValue) {

        if (!text.equals("")) {
            double strVal = 0;
            try {
                strVal = Double.parseDouble(text);

                if (strVal > maxValue) {
                    this.form.valid = false;
                    AppHelper.putJsonValue(this.field, "errorMessage", "max " + maxValue);
                    return false;
                } else {
                    this.field.remove("errorMessage");
                    return true;
                }
            } catch (Exception e) {
                this.form.valid = false;
                AppHelper.putJsonValue(this.field, "errorMessage", "max " + maxValue);
                return false;
            }
        } else {
            return true;
        }
    }

    private boolean checkEmail(String email) {
        // matches requires the whole value to fit Patterns.EMAIL_ADDRESS.
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;

        if (!emailPattern.matcher(email).matches()) {
            this.form.valid = false;
            AppHelper.putJsonValue(this.field, "errorMessage", this.form.host.getString(R.string.invalid_email));
            return false;
        } else {
            this.field.remove("errorMessage");
            return true;
        }
    }

    /**
     * For blank input, this sets the required message, adds childId to errorList once (creating
     * the list if it is absent), and returns false. For filled input, it clears errorMessage and
     * drops the first matching childId. For example, errorList [a, b] with a filled value and
     * childId a becomes [b].
     */
    private boolean updateErrorList(String input, String childId) {

        if (input == null || input.trim().equals("")) {
            AppHelper.putJsonValue(this.field, "errorMessage", form.host.getString(R.string.field_required));

            if (this.field.optJSONArray("errorList") != null) {
                boolean errorListed = false;

                // Every entry is scanned, so running validate again on a blank value does not
                // append a duplicate id.
                for (int i = 0; i < this.field.optJSONArray("errorList").length(); i++) {
                    if (this.field.optJSONArray("errorList").optString(i).equals(childId)) {
                        errorListed = true;
                    }
                }

                if (!errorListed) this.field.optJSONArray("errorList").put(childId);
            } else {
                JSONArray childrenIds = new JSONArray();
                childrenIds.put(childId);

                AppHelper.putJsonValue(this.field, "errorList", childrenIds);
            }

            form.valid = false;
            return false;
        } else {
            this.field.remove("errorMessage");
            if (this.field.optJSONArray("errorList") != null) {
                int indexGot = -1;
                for (int i = 0; i < this.field.optJSONArray("errorList").length(); i++) {
                    if (this.field.optJSONArray("errorList").optString(i).equals(childId)) {
                        indexGot = i;
                        break;
                    }
                }

                if (indexGot != -1) {
                    List ll = new ArrayList();
                    ll.add(indexGot);
                    AppHelper.putJsonValue(this.field, "errorList", AppHelper.removeJsonIndices(ll, this.field.optJSONArray("errorList")));
                }
            }

            return true;
        }
    }
}
