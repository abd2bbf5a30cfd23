/*
 * Maps the loading status to the refresh spinner and the bottom progress bar. "initialLoading"
 * posts RefreshRunnable 100 ms later, so the spinner appears only if the status is still initial
 * then. "loading" shows the bottom bar, and any other state hides both.
 */
package mobi.calrono.app.newfeeds;

import android.view.View;

class LoadingStateObserver implements androidx.lifecycle.Observer<String> {
    final NewFeedsFragment owner;

    LoadingStateObserver(NewFeedsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(String state) {
        if (state.equals("initialLoading")) {
            owner.swipeRefresh.postDelayed(new RefreshRunnable(this), 100L);
        } else {
            owner.swipeRefresh.setRefreshing(false);
        }
        if (state.equals("loading")) {
            owner.progressBottom.setVisibility(View.VISIBLE);
        } else {
            owner.progressBottom.setVisibility(View.GONE);
        }
    }


}
