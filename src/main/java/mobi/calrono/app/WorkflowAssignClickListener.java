/*
 * Click handler that asks its WorkflowAssignActivity to show the assign list; it holds no other
 * state.
 */
package mobi.calrono.app;

import android.view.View;

class WorkflowAssignClickListener implements View.OnClickListener {
    final WorkflowAssignActivity activity;

    WorkflowAssignClickListener(WorkflowAssignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAssignList();
    }
}
