/*
 * Opens the report view for a clicked workflow user row. The row's tag, set in bind, is parsed
 * back into the user JSON. Rows whose actionLbl matches the adapter's status, ignoring case, do
 * nothing. For other rows, the user node, the activity's working copy (or an empty object) and the
 * linked page of the user's stage are passed as string arguments to openReportView.
 */
package mobi.calrono.appsv2;

import android.os.Bundle;
import android.view.View;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class UserItemClickListener implements View.OnClickListener {

    final WorkflowUsersAdapter.UserViewHolder holder;

    UserItemClickListener(WorkflowUsersAdapter.UserViewHolder userViewHolder) {
        this.holder = userViewHolder;
    }

    @Override
    public void onClick(View view) {
        // The tag is the JSONObject set in bind, so it is read back by parsing its JSON text.
        JSONObject user = AppHelper.parseJsonObject(view.getTag().toString());
        if (user != null && !this.holder.adapter.status.equalsIgnoreCase(user.optString("actionLbl"))) {
            Bundle args = new Bundle();
            args.putString("node", user.toString());
            JSONObject workingCopy = this.holder.adapter.activity.getWorkingCopy();
            if (workingCopy == null)
                workingCopy = new JSONObject();

            args.putString("workingCopy", workingCopy.toString());
            JSONArray stages = this.holder.adapter.activity.getAppData().optJSONArray("stages");
            // An empty fieldId is passed when no stage matches the user's stageId.
            args.putString("fieldId", this.holder.adapter.findLinkedPage(user.optString("stageId"), stages));
            this.holder.adapter.activity.openReportView(args);

        }
    }
}
