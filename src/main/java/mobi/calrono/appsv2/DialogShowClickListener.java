package mobi.calrono.appsv2;

import android.view.View;

/**
 * Shows the tag picker dialog of a workflow action.
 */
class DialogShowClickListener implements View.OnClickListener {
    final WorkflowActionFragment fragment;

    DialogShowClickListener(WorkflowActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.tagDialog != null) {
            fragment.tagDialog.show();
        }
    }
}
