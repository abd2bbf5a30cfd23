/*
 * Runnable that tells the landing fragment's leave adapter its first row, position 0, has changed.
 * It skips the call when the fragment or the adapter is absent, so running it early does no harm.
 */
package mobi.calrono.app.leavemanagement.Activity;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.leavemanagement.Fragment.LeaveLandingFragment;

final class NotifyFirstItemRunnable implements Runnable {
    final LeaveLandingActivity activity;

    NotifyFirstItemRunnable(LeaveLandingActivity leaveLandingActivity) {
        this.activity = leaveLandingActivity;
    }

    @Override
    public final void run() {
        RecyclerView.Adapter leaveAdapter;
        LeaveLandingFragment landingFragment = this.activity.getLandingFragment();
        if (landingFragment != null && (leaveAdapter = landingFragment.getLeaveAdapter()) != null) {
            leaveAdapter.notifyItemChanged(0);
        }
    }
}
