/*
 * Click handler on a workflow card that passes the clicked view to the trail adapter's
 * onTrailClick, which decides what the click does.
 */
package mobi.calrono.appsv2;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {

    final WorkflowTrailAdapter.WorkflowCardHolder holder;

    ForwardClickListener(WorkflowTrailAdapter.WorkflowCardHolder workflowCardHolder) {
        this.holder = workflowCardHolder;
    }

    @Override
    public void onClick(View view) {
        this.holder.adapter.onTrailClick(view);
    }
}
