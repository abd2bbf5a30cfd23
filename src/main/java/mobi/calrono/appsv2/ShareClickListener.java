package mobi.calrono.appsv2;

import android.view.View;

import mobi.calrono.app.workflow.WorkflowUtils;

/**
 * Shares the host's working copy under its "_id", with share data built from that same copy.
 */
class ShareClickListener implements View.OnClickListener {

    final WorkflowReportFragment fragment;

    ShareClickListener(WorkflowReportFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.host.shareReport(fragment.host.getAppId(), fragment.host.getWorkingCopy().optString("_id"),
                WorkflowUtils.buildShareData(fragment.host.getWorkingCopy()));
    }
}
