/*
 * Handles the approve button. It either finishes the session with the Approved status and runs the
 * session's back handling, or sends result code -1 (Android's RESULT_OK) to the target fragment
 * and pops the back stack.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

class ApproveClickListener implements View.OnClickListener {
    final AppFormFragment fragment;

    ApproveClickListener(final AppFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        if (fragment.session.finishWithResult) {
            fragment.finishWithStatus("Approved");
            fragment.session.handleBackPress();
        } else {
            fragment.getTargetFragment().onActivityResult(4, -1, null);
            fragment.session.getSupportFragmentManager().popBackStack();
        }
    }
}
