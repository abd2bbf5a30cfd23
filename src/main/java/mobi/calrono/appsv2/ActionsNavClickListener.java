/*
 * Forwards every toolbar navigation click on the workflow actions screen to the host activity's
 * handleBackPress.
 */
package mobi.calrono.appsv2;

import android.view.View;

class ActionsNavClickListener implements View.OnClickListener {

    final WorkflowActionsFragment fragment;

    ActionsNavClickListener(WorkflowActionsFragment wp) {
        this.fragment = wp;
    }

    @Override
    public void onClick(View v) {
        fragment.host.handleBackPress();
    }
}
