/*
 * Runnable that asks the landing fragment's leave adapter to redraw its whole list. It does
 * nothing when the fragment or its adapter is not available, so it can run at any point without
 * failing.
 */
package mobi.calrono.app.leavemanagement.Activity;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.leavemanagement.Fragment.LeaveLandingFragment;

final class DataSetChangedRunnable implements Runnable {
    final LeaveLandingActivity activity;

    DataSetChangedRunnable(LeaveLandingActivity leaveLandingActivity) {
        this.activity = leaveLandingActivity;
    }

    @Override
    public final void run() {
        RecyclerView.Adapter leaveAdapter;
        LeaveLandingFragment landingFragment = this.activity.getLandingFragment();
        if (landingFragment != null && (leaveAdapter = landingFragment.getLeaveAdapter()) != null) {
            leaveAdapter.notifyDataSetChanged();
        }
    }
}
