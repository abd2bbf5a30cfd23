/*
 * Sends ApplyLeaveActivity's toolbar back icon to the same delayed exit that the system back
 * button uses.
 */
package mobi.calrono.app.leavemanagement;

import android.view.View;

class ApplyLeaveBackClickListener implements View.OnClickListener {
    final ApplyLeaveActivity activity;

    ApplyLeaveBackClickListener(ApplyLeaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.scheduleExit();
    }


}
