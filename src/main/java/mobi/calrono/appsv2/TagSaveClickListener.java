/*
 * Saves the tags picked in the workflow action's tag dialog into that action's pending data entry.
 */
package mobi.calrono.appsv2;

import android.view.View;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class TagSaveClickListener implements View.OnClickListener {
    final WorkflowActionFragment dialog;

    TagSaveClickListener(WorkflowActionFragment d) {
        dialog = d;
    }

    @Override
    public void onClick(View view) {
        JSONArray tags = dialog.getSelectedTags();

        // With no tags picked, the click does nothing and the dialog stays open. Otherwise the
        // entry keyed by the action's _id is updated before the tags are re-rendered.
        if (tags.length() > 0) {
            JSONObject pendingItem = dialog.activity.pendingData.get(dialog.actionData.optString("_id"));
            AppHelper.putJsonValue(pendingItem, "tags", tags);
            dialog.renderTags();
            dialog.tagDialog.dismiss();
        }
    }
}
