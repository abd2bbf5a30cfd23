/*
 * Cancels the status screen: it hands the result back when the fragment has a target fragment, and
 * otherwise falls back to the activity's back handling.
 */
package mobi.calrono.appsv2.claims;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final ReimburseStatusFragment fragment;

    CancelClickListener(ReimburseStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getTargetFragment() != null) {
            fragment.returnResult();
        } else {
            fragment.activity.handleBackPress();
        }
    }
}
