/*
 * Runs one back step for ApplyLeaveActivity. When its fragment back stack is empty it calls
 * handleBack; otherwise it pops only the top fragment.
 */
package mobi.calrono.app.leavemanagement;

class BackStackRunnable implements Runnable {

    final ApplyLeaveActivity activity;

    @Override
    public void run() {
        int backStackEntryCount = activity.getSupportFragmentManager().getBackStackEntryCount();
        if (backStackEntryCount <= 0)
            this.activity.handleBack();
        else if (backStackEntryCount >= 1)
            this.activity.getSupportFragmentManager().popBackStack();
        else
            this.activity.onBackPressed();
    }

    BackStackRunnable(ApplyLeaveActivity activity) {
        this.activity = activity;
    }
}
