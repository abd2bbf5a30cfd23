/*
 * Validates a rating field whose value is an object with the rating under data and an optional
 * comment under comment. FormValidator passes that object together with the field's index. A
 * failure sets the form's valid flag to false, adds the index and writes errorMessage onto the
 * field, while a passing path removes errorMessage. The field's settings array maps whole star
 * values to per-value options.
 */
package mobi.calrono.appsv2.validation;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class RatingValidator {

    FormValidator form;
    /**
     * Set on each validate call, so findSetting and isFilled read the current field's settings and
     * required flag.
     */
    JSONObject field;

    public RatingValidator(FormValidator form) {
        this.form = form;
    }

    /**
     * An absent or empty value object fails when "required" is present and not false. Otherwise the rating picks
     * the setting of its whole-star bracket, whose commentMandatory flag demands a non-blank comment.
     */
    public void validate(JSONObject field, int pos, JSONObject jsonObject) {

        this.field = field;

        boolean valid = isFilled(jsonObject);

        if (!valid) {
            AppHelper.putJsonValue(this.field, "errorMessage", form.host.getString(R.string.field_required));
            this.form.addError(pos);
            this.form.valid = false;
            return;
        }

        this.field.remove("errorMessage");

        // A missing object, or blank data, reads as rating 0. A rating of 0 or below selects no
        // setting and so passes.
        String rating = jsonObject == null || jsonObject.optString("data").trim().equals("") ? "0" : jsonObject.optString("data");

        JSONObject setting = null;

        float ratingVal = Float.parseFloat(rating);

        // Ratings round up into the ranges (n-1, n]. For example, 2.5 and 3 both map to 3, and
        // 5.5 to 6, while 0 maps to nothing.
        if (ratingVal > 0 && ratingVal <= 1) setting = findSetting(1);
        else if (ratingVal > 1 && ratingVal <= 2) setting = findSetting(2);
        else if (ratingVal > 2 && ratingVal <= 3) setting = findSetting(3);
        else if (ratingVal > 3 && ratingVal <= 4) setting = findSetting(4);
        else if (ratingVal > 4 && ratingVal <= 5) setting = findSetting(5);
        else if (ratingVal > 5) setting = findSetting((int) Math.ceil(ratingVal));

        // When no setting matches the bracket, the rating passes with no comment check.
        if (setting != null) {
            boolean commentMandatory = setting.optBoolean("commentMandatory");

            if (commentMandatory) {
                // jsonObject can be null here only when the field is not required.
                String comment = jsonObject == null ? "" : jsonObject.optString("comment");

                if (comment.trim().equals("")) {
                    AppHelper.putJsonValue(this.field, "errorMessage", form.host.getString(R.string.comment_required));
                    this.form.addError(pos);
                    this.form.valid = false;
                } else {
                    this.field.remove("errorMessage");
                }
            } else {
                this.field.remove("errorMessage");
            }
        } else {
            this.field.remove("errorMessage");
        }
    }

    private JSONObject findSetting(int value) {
        // Returns the first setting whose integer value equals the bracket. No settings array, or
        // no matching value, gives null. With settings for values 1 to 5, a rating of 4.2 picks
        // the entry with value 5.
        JSONArray settings = field.optJSONArray("settings");

        if (settings == null) return null;

        for (int i = 0; i < settings.length(); i++) {
            if (value == settings.optJSONObject(i).optInt("value")) {
                return settings.optJSONObject(i);
            }
        }

        return null;
    }

    private boolean isFilled(JSONObject jsonObject) {
        // A null object and an empty object both count as unfilled.
        return !(this.field.has("required") && this.field.optBoolean("required", true)) || (jsonObject != null && jsonObject.length() != 0);
    }
}
