/*
 * Opens ReportViewActivity in conflict-report mode. It passes the account details and the report
 * data as JSON strings, plus the app id, so the conflicting report can be viewed from the poll
 * screen.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

import mobi.calrono.appsv2.ReportViewActivity;

class PollConflictReportClickListener implements View.OnClickListener {
  final NewPollActivity activity;

  PollConflictReportClickListener(NewPollActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(activity, ReportViewActivity.class);
    intent.putExtra("accountDetailsDto", activity.accountDetails.toString());
    intent.putExtra("workingCopy", activity.reportData.toString());
    intent.putExtra("conflict_report", true);
    intent.putExtra("appId", activity.appId);
    activity.startActivity(intent);
  }
}
