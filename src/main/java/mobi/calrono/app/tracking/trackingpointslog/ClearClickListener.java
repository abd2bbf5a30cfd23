/*
 * On click, shows a confirmation dialog that asks whether to clear tracking data. The yes button
 * is wired to ClearConfirmListener and the cancel button to ClearCancelListener.
 */
package mobi.calrono.app.tracking.trackingpointslog;

import android.view.View;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

class ClearClickListener implements View.OnClickListener {
    final RawTrackingPointsActivity activity;

    ClearClickListener(RawTrackingPointsActivity rawTrackingPointsActivity) {
        this.activity = rawTrackingPointsActivity;
    }

    @Override
    public void onClick(View view) {
        // Both listeners get this instance so they can reach the activity through parent.activity.
        AppHelper.buildDialog(this.activity, R.string.are_you_sure_to_clear, R.string.yes, R.string.cancel, new ClearConfirmListener(this), new ClearCancelListener(this), true).show();
    }
}
