/*
 * Deferred step for a workflow sheet row: it shows the form fragment's bottom sheet, passes it the
 * row's tagged action JSON, and then dismisses the sheet.
 */
package mobi.calrono.appsv2;

import android.view.View;

import org.json.JSONObject;

class WorkflowActionRunnable implements Runnable {
    final WorkflowActionsSheet sheet;
    final View view;

    WorkflowActionRunnable(WorkflowActionsSheet sheet, View view) {
        this.sheet = sheet;
        this.view = view;
    }

    public void run() {
        sheet.actionsFragment.showBottomSheet();
        sheet.actionsFragment.handleRuleAction((JSONObject) view.getTag());
        sheet.dismiss();

    }
}
