/*
 * Runnable that tells the landing fragment's leave adapter that the row at a stored position has
 * changed. It skips the call when no fragment or adapter is present.
 */
package mobi.calrono.app.leavemanagement.Activity;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.leavemanagement.Fragment.LeaveLandingFragment;

final class ItemChangedRunnable implements Runnable {
    final LeaveLandingActivity activity;
    final int position;

    ItemChangedRunnable(LeaveLandingActivity leaveLandingActivity, int position) {
        this.activity = leaveLandingActivity;
        // The position is fixed at construction, so the runnable marks that same index whenever it
        // eventually runs.
        this.position = position;
    }

    @Override
    public final void run() {
        RecyclerView.Adapter leaveAdapter;
        LeaveLandingFragment landingFragment = this.activity.getLandingFragment();
        if (landingFragment != null && (leaveAdapter = landingFragment.getLeaveAdapter()) != null) {
            leaveAdapter.notifyItemChanged(this.position);
        }
    }
}
