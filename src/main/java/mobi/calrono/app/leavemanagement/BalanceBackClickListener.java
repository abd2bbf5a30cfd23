/*
 * Closes the leave-balance screen from its toolbar back button: a click posts a
 * FinishActivityRunnable on the clicked view, which finishes the activity 50 ms later.
 */
package mobi.calrono.app.leavemanagement;

import android.view.View;

class BalanceBackClickListener implements View.OnClickListener {
    final UserLeaveBalance balanceActivity;

    BalanceBackClickListener(UserLeaveBalance balanceActivity) {
        this.balanceActivity = balanceActivity;
    }

    public void onClick(View view) {
        view.postDelayed(new FinishActivityRunnable(this), 50L);
    }

}
