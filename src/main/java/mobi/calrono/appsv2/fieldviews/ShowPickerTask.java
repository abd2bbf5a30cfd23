package mobi.calrono.appsv2.fieldviews;

import android.view.View;

import mobi.calrono.appsv2.WorkflowActionsSheet;

/**
 * After the action bar slid away, shows the form's workflow actions as a bottom sheet.
 */
class ShowPickerTask implements Runnable {
    final AppFormFragment fragment;

    ShowPickerTask(AppFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.bottomSheet.setVisibility(View.GONE);
        WorkflowActionsSheet sheet = new WorkflowActionsSheet();
        sheet.setTargetFragment(fragment, 0);
        sheet.show(fragment.getFragmentManager(), "workflowActions");
    }
}
