/*
 * Swipe-to-refresh handler for AppliedLeavesFragment: with no detail screen it refreshes the
 * fragment's own data, and with one it asks that LeaveTabsFragment to reload its leaves with a
 * null argument.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.jvm.internal.Intrinsics;
import mobi.calrono.app.leavemanagement.LeaveTabsFragment;

final class LeaveRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final AppliedLeavesFragment leaveFragment;

    @Override
    public final void onRefresh() {
        if (this.leaveFragment.getDetailScreen() == null) {
            this.leaveFragment.refreshData();
            return;
        }
        LeaveTabsFragment detailScreen = this.leaveFragment.getDetailScreen();
        // The detail screen is read a second time; if it became null in between, Intrinsics throws
        // a NullPointerException.
        if (detailScreen != null) {
            detailScreen.loadLeaves(null);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    LeaveRefreshListener(AppliedLeavesFragment fragment) {
        this.leaveFragment = fragment;
    }
}
