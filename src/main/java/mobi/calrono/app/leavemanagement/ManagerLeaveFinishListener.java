/*
 * Click listener that only finishes its ManagerLeaveAction, with no result set and no custom exit
 * animation.
 */
package mobi.calrono.app.leavemanagement;

import android.view.View;

class ManagerLeaveFinishListener implements View.OnClickListener {
    final ManagerLeaveAction activity;

    ManagerLeaveFinishListener(ManagerLeaveAction activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
