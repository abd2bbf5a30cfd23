/*
 * Records the workflow item the user tapped and shows it as the current selection.
 */
package mobi.calrono.app;

import android.view.View;
import android.widget.AdapterView;

class WorkflowAssignItemListener implements AdapterView.OnItemClickListener {
    final WorkflowAssignActivity activity;

    WorkflowAssignItemListener(WorkflowAssignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The choice is stored on the activity before it is shown, so a later submit sends this
        // same object.
        this.activity.selectedObject = this.activity.assignAdapter.items.optJSONObject(position);
        this.activity.showSelection(this.activity.selectedObject);
    }
}
