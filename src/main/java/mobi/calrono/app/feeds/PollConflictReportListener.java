/*
 * Opens ReportViewActivity in conflict-report mode, passing the poll activity's account details
 * and report data as strings, plus its appId.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

import mobi.calrono.appsv2.ReportViewActivity;

class PollConflictReportListener implements View.OnClickListener{

    final NewPollActivity activity;

    PollConflictReportListener(NewPollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ReportViewActivity.class);
        // accountDetails and reportData must be non-null here, because toString is called on each.
        intent.putExtra("accountDetailsDto", activity.accountDetails.toString());
        intent.putExtra("workingCopy", activity.reportData.toString());
        intent.putExtra("conflict_report", true);
        intent.putExtra("appId", activity.appId);
        activity.startActivity(intent);
    }

}
