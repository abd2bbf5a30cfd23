/*
 * Runs the delayed close for BalanceBackClickListener: it finishes the leave-balance screen and
 * plays the same back-navigation animation pair that its back key and item selection use.
 */
package mobi.calrono.app.leavemanagement;

import mobi.calrono.app.svasa.R;

class FinishActivityRunnable implements Runnable {
    final BalanceBackClickListener balanceBackClick;

    FinishActivityRunnable(BalanceBackClickListener balanceBackClick) {
        this.balanceBackClick = balanceBackClick;
    }

    public void run() {
        this.balanceBackClick.balanceActivity.finish();
        this.balanceBackClick.balanceActivity.overridePendingTransition(R.anim.apply_activti_going_backanmi3, R.anim.apply_activity_going_backanmi4);
    }

}
