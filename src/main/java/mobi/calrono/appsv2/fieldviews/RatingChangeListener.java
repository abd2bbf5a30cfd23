/*
 * Handles rating bar changes by storing the value under "data" in the field's form-value entry,
 * creating the entry if needed. It then updates the label through applyRating, recalculates
 * formulas when the form has any, and refreshes the dependent fields.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;
import android.widget.RatingBar;

import org.json.JSONObject;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.appsv2.FormFragment;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final RatingField owner;

    RatingChangeListener(RatingField field) {
        this.owner = field;
    }

    @Override
    public void onRatingChanged(RatingBar bar, float value, boolean fromUser) {
        // Set while bindData loads a stored rating, so the setRating call there is not written
        // back.
        if (owner.updating) {
            return;
        }
        JSONObject entry = owner.activity.getFormValues().optJSONObject(owner.data.optString("_id"));
        // Shown for any change, including a change back to 0.
        owner.clearButton.setVisibility(View.VISIBLE);
        if (entry != null) {
            AppHelper.putJsonValue(entry, "data", value);
        } else {
            entry = new JSONObject();
            AppHelper.putJsonValue(entry, "data", value);
            AppHelper.putJsonValue(owner.activity.getFormValues(), owner.data.optString("_id"), entry);
        }
        owner.applyRating(value);
        if (owner.fragment.dataHolder.hasFormulas()) {
            owner.fragment.recalculateFormulas();
        }
        FormFragment fragment = owner.fragment;
        fragment.refreshDependentsOf(owner.data);
        owner.fragment.resetFieldValue(owner.data);
    }
}
