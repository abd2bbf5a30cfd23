/*
 * Opens the invite selection screen for a report with no users selected. It passes the "apps"
 * action along with the report's app id and record id.
 */
package mobi.calrono.app;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.feeds.InviteSelectionActivity;

import org.json.JSONArray;

class ReportInviteListener implements View.OnClickListener {
    final ReportInfoActivity activity;

    ReportInviteListener(ReportInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, InviteSelectionActivity.class);
        intent.putExtra("selectedUserId", new JSONArray().toString());
        intent.putExtra("selectedUsers", new JSONArray().toString());
        intent.putExtra("action", "apps");
        intent.putExtra("appId", activity.appId);
        intent.putExtra("reportId", activity.reportRecordId);
        // Started for a result tagged ADD_MEMBERS_REQUEST, so the report screen can tell the
        // chosen members apart from other results.
        activity.startActivityForResult(intent, ReportInfoActivity.ADD_MEMBERS_REQUEST);
    }
}
