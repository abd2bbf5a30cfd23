/*
 * LeaveLandingActivity callback that, on completion, re-applies the fragment's current filter data
 * to the applied-leaves list.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;

public final class LeaveUpdateListener implements LeaveLandingActivity.Callback {
    final AppliedLeavesFragment leaveFragment;

    @Override
    public void onComplete() {
        leaveFragment.applyFilter(leaveFragment.getFilterData());
    }

    LeaveUpdateListener(AppliedLeavesFragment fragment) {
        this.leaveFragment = fragment;
    }
}
