/*
 * Click handler that empties the search field of its WorkflowAssignActivity by setting the field's
 * text to an empty string.
 */
package mobi.calrono.app;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
    final WorkflowAssignActivity activity;

    ClearSearchClickListener(WorkflowAssignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchField.setText("");
    }
}
