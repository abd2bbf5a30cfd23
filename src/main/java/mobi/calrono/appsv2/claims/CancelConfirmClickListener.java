/*
 * Runs once the user confirms cancellation. It closes the shared dialog and then takes one of two
 * paths: it cancels the claim and leaves through the activity's back handling, or it hands the
 * report back to the target fragment.
 */
package mobi.calrono.appsv2.claims;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import mobi.calrono.app.feeds.FeedUtils;

class CancelConfirmClickListener implements View.OnClickListener {
    final CancelButtonClickListener owner;

    CancelConfirmClickListener(CancelButtonClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        FeedUtils.currentDialog.dismiss();
        // The cancel request is sent only on the finish-with-result path. Otherwise the current
        // report string goes to the target fragment under request code 3, and the fragment is
        // popped.
        if(owner.fragment.activity.finishWithResult) {
            owner.fragment.cancelClaim();
            owner.fragment.activity.handleBackPress();
        } else {
            Intent intent = new Intent();
            intent.putExtra("report", owner.fragment.report.toString());
            owner.fragment.getTargetFragment().onActivityResult(3, Activity.RESULT_OK, intent);
            owner.fragment.activity.getSupportFragmentManager().popBackStack();
        }
    }
}
