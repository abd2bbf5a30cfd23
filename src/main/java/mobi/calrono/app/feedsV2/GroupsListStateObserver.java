/*
 * Mirrors the groups list's loading state in the fragment.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

import androidx.lifecycle.Observer;

class GroupsListStateObserver implements Observer<String> {
    final GroupsListFragment fragment;

    GroupsListStateObserver(GroupsListFragment fragment) { this.fragment = fragment; }

    @Override
    public void onChanged(String state) {
        // The refresh spinner shows only for "loading". On "loaded", isEmpty is set to true and
        // the empty view shows when the adapter has no rows. Any other state sets isEmpty to
        // false.
        fragment.swipeRefresh.setRefreshing(state.equals("loading"));
        if (state.equals("loaded")) {
            fragment.isEmpty = true;
            if (fragment.adapter.getItemCount() == 0) {
                fragment.emptyView.setVisibility(View.VISIBLE);
            }
            else {
                fragment.emptyView.setVisibility(View.GONE);
            }
        }
        else {
            fragment.isEmpty = false;
        }
    }
}
