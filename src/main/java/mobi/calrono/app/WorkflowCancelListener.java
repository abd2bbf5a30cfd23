/*
 * Sends the workflow screen's cancel click to the activity's handleBack.
 */
package mobi.calrono.app;

import android.view.View;

class WorkflowCancelListener implements View.OnClickListener {
    final WorkflowAssignActivity activity;

    WorkflowCancelListener(WorkflowAssignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.handleBack();
    }
}
