/*
 * Click handler that calls refresh() on the host held by the given WorkflowReportFragment,
 * ignoring the clicked view.
 */
package mobi.calrono.appsv2;

import android.view.View;

class DetailRefreshClickListener implements View.OnClickListener {


    final WorkflowReportFragment fragment;

    DetailRefreshClickListener(WorkflowReportFragment fragment) {
        this.fragment = fragment;

    }

    public void onClick(View view) {
        fragment.host.refresh();

    }
}
