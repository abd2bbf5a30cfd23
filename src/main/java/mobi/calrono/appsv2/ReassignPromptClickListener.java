/*
 * Shows a confirmation dialog before a workflow step is reassigned. The message embeds the
 * reassign button's label, and confirming runs a ReassignClickListener built around this listener.
 */
package mobi.calrono.appsv2;

import android.view.View;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class ReassignPromptClickListener implements View.OnClickListener {

    final WorkflowTrailAdapter.WorkflowCardHolder holder;
    final JSONObject buttonObject;

    ReassignPromptClickListener(WorkflowTrailAdapter.WorkflowCardHolder holder, JSONObject buttonObject) {
        this.holder = holder;
        this.buttonObject = buttonObject;
    }

    @Override
    public void onClick(View view) {
        String label;
        // Example: a reassignButtonDetail with lbl Approve gives 'Approve' with single quotes;
        // with no button object or no detail the label is empty.
        if (this.buttonObject != null && this.buttonObject.optJSONObject("reassignButtonDetail") != null) {
            label = "'" + this.buttonObject.optJSONObject("reassignButtonDetail").optString("lbl") + "'";
        } else {
            label = "";
        }
        // The last two strings are the dialog's button texts, cancel and report_resend.
        FeedUtils.showDialogWithCancel(this.holder.adapter.activity, this.holder.adapter.activity.getString(R.string.reassign_action, label), R.drawable.icon_delete_header, this.holder.adapter.activity.getResources().getColor(R.color.logout_header), new ReassignClickListener(this), this.holder.adapter.activity.getString(R.string.cancel), this.holder.adapter.activity.getString(R.string.report_resend));
    }
}
