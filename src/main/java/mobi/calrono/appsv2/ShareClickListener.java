package mobi.calrono.appsv2;

import android.view.View;

import mobi.calrono.app.workflow.WorkflowUtils;

/**
 * Opens the comments of the host's working copy under its "_id", closed when that same copy is.
 */
class ShareClickListener implements View.OnClickListener {

    final WorkflowReportFragment fragment;

    ShareClickListener(WorkflowReportFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.host.openFeedComments(fragment.host.getAppId(), fragment.host.getWorkingCopy().optString("_id"),
                WorkflowUtils.isClosed(fragment.host.getWorkingCopy()));
    }
}
