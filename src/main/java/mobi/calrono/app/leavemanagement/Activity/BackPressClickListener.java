/*
 * Click handler on the preview activity that waits 50 milliseconds, through the clicked view,
 * before posting a BackPressRunnable that performs the back press.
 */
package mobi.calrono.app.leavemanagement.Activity;

import android.view.View;

final class BackPressClickListener implements View.OnClickListener {
    final LeaveFragmentPreviewActivity activity;

    BackPressClickListener(LeaveFragmentPreviewActivity leaveFragmentPreviewActivity) {
        this.activity = leaveFragmentPreviewActivity;
    }

    @Override
    public final void onClick(View view) {
        view.postDelayed(new BackPressRunnable(this), 50);
    }
}
