package mobi.calrono.appsv2;

import android.text.Editable;
import android.text.TextWatcher;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

/**
 * Keeps the typed comment in the action's pending payload.
 */
class CommentTextWatcher implements TextWatcher {
    final WorkflowActionFragment fragment;

    CommentTextWatcher(WorkflowActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        JSONObject data = fragment.activity.pendingData.get(fragment.actionData.optString("_id"));
        if (data != null) {
            AppHelper.putJsonValue(data, "comment", s.toString());
        }
    }
}
