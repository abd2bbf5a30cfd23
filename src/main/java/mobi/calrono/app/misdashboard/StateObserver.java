/*
 * Shows the view model's request status on the fragment's swipe refresh spinner. LOADING shows the
 * spinner and LOADED hides it. FAILED hides it and shows a short "Network Error" toast. Any other
 * state is ignored.
 */
package mobi.calrono.app.misdashboard;

import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class StateObserver<T> implements Observer<RequestStatus> {
    final DashboardFragment owner;

    StateObserver(DashboardFragment dashboardFragment) {
        this.owner = dashboardFragment;
    }

    @Override
    public final void onChanged(RequestStatus requestStatus) {
        // A null status throws a NullPointerException; every status the view model sets is a new
        // non-null RequestStatus.
        if (requestStatus == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
        }
        RequestStatus.NetworkState networkState = requestStatus.getNetworkState();
        switch (networkState) {
            case LOADING: {
                SwipeRefreshLayout swipeRefreshLayout = DashboardFragment.getBinding(this.owner).swipeRefresh;
                swipeRefreshLayout.setRefreshing(true);
                break;
            }
            case LOADED: {
                SwipeRefreshLayout swipeRefreshLayout = DashboardFragment.getBinding(this.owner).swipeRefresh;
                swipeRefreshLayout.setRefreshing(false);
                break;
            }
            case FAILED: {
                SwipeRefreshLayout swipeRefreshLayout = DashboardFragment.getBinding(this.owner).swipeRefresh;
                swipeRefreshLayout.setRefreshing(false);
                // The toast ignores the status message, so onError's "ERROR" and a failed answer's
                // empty message look the same to the user.
                Toast.makeText(this.owner.getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                break;
        }
    }
}
