/*
 * Returns the chosen assignee and comment to the caller and closes the workflow screen.
 */
package mobi.calrono.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import mobi.calrono.app.helpers.JsonUtils;

import org.json.JSONObject;

class WorkflowSubmitListener implements View.OnClickListener {
    final WorkflowAssignActivity activity;

    WorkflowSubmitListener(WorkflowAssignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The payload pairs the comment text with the selected user object, and its string form is
        // passed through buildAssignPayload.
        JSONObject whom = new JSONObject();
        JsonUtils.putJsonValue(whom, "comment", this.activity.commentField.getText()
                .toString());
        JsonUtils.putJsonValue(whom, "user", this.activity.selectedObject);
        Intent intent = new Intent();
        // The caller reads the built payload from the "stageAction" extra and the activity's
        // linkedPage from "linked_page", together with RESULT_OK.
        intent.putExtra("stageAction", this.activity.buildAssignPayload(whom
                .toString()));
        intent.putExtra("linked_page", this.activity.linkedPage);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
