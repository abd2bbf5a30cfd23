/*
 * Stores the rating field's comment text under "comment" in the field's form-value entry, and
 * creates the entry when the field has none yet. Changes made while the owner's updating flag is
 * set, as during bindData, are not stored.
 */
package mobi.calrono.appsv2.fieldviews;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import org.json.JSONObject;

import mobi.calrono.app.core.AppHelper;

class CommentTextWatcher implements TextWatcher {
    final RatingField owner;

    CommentTextWatcher(RatingField holder) {
        this.owner = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (owner.updating) {
            return;
        }
        // Shown for any stored edit, including one that empties the comment.
        owner.clearButton.setVisibility(View.VISIBLE);
        JSONObject entry = owner.activity.getFormValues().optJSONObject(owner.data.optString("_id"));
        if (entry != null) {
            // The comment is stored untrimmed.
            AppHelper.putJsonValue(entry, "comment", owner.commentField.getText().toString());
        } else {
            entry = new JSONObject();
            AppHelper.putJsonValue(entry, "comment", owner.commentField.getText().toString());
            AppHelper.putJsonValue(owner.activity.getFormValues(), owner.data.optString("_id"), entry);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every change, even while updating, because only onTextChanged checks that flag.
        owner.fragment.loading = true;
    }
}
