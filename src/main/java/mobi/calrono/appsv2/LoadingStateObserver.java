/*
 * Maps the feed's load state string onto the bottom loader and the pull-to-refresh spinner.
 */
package mobi.calrono.appsv2;

import android.view.View;

import androidx.lifecycle.Observer;

/**
 * Shows the bottom loader while a further page of the feed loads.
 */
class LoadingStateObserver implements Observer<String> {
    final FeedListFragment fragment;

    LoadingStateObserver(FeedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String state) {
        fragment.bottomProgress.setVisibility("loading".equals(state) ? View.VISIBLE : View.GONE);
        // Any state other than initialLoading, null included, stops the refresh spinner and marks
        // the list loaded. "loading".equals keeps a null state from throwing.
        if (!"initialLoading".equals(state)) {
            fragment.refreshLayout.setRefreshing(false);
            fragment.loaded = true;
        }
    }
}
