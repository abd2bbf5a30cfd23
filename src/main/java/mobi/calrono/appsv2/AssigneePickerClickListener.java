/*
 * Opens a picker fragment loaded with this action's JSON and assign mode, returning to the calling
 * fragment under request code 1.
 */
package mobi.calrono.appsv2;

import mobi.calrono.app.svasa.R;

import android.os.Bundle;
import android.view.View;

/**
 * Opens the user picker of a manual assignment; the picked users come back to the fragment
 * through onUsersSelected.
 */
class AssigneePickerClickListener implements View.OnClickListener {
    final WorkflowActionFragment fragment;

    AssigneePickerClickListener(WorkflowActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AssignFragment picker = new AssignFragment();
        Bundle args = new Bundle();
        args.putString("action", fragment.actionData.toString());
        // Falls back to "oneOf" when the action has no assignMode.
        args.putString("mode", fragment.actionData.optString("assignMode", "oneOf"));
        picker.setArguments(args);
        picker.setTargetFragment(fragment, 1);
        // The picker replaces the layout container on the back stack, so Back returns to the
        // action screen; commitAllowingStateLoss still commits after state is saved.
        fragment.activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout, picker, "assign").addToBackStack("assign").commitAllowingStateLoss();
    }
}
