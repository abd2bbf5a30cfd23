/*
 * Turns load state strings into view changes on the feeds fragment. "initialLoading" shows the
 * swipe spinner and "loading" shows the bottom progress. "loaded" sets the fragment's loaded flag
 * and shows or hides the empty view from the adapter's count, while any other string hides both
 * spinners and clears the flag.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

import androidx.lifecycle.Observer;

class LoadStateObserver implements Observer<String> {
    final FeedsFragment fragment;
    final EventCardAdapter adapter;

    LoadStateObserver(FeedsFragment fragment, EventCardAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onChanged(String s) {
        // s must not be null, because equals is called on it.
        fragment.refreshLayout.setRefreshing(s.equals("initialLoading"));
        if (s.equals("loaded")) {
            fragment.loaded = true;
            // For example, a "loaded" state with 0 adapter items shows the empty view, and one
            // with 5 items hides it.
            if (adapter.getItemCount() == 0) {
                fragment.emptyView.setVisibility(View.VISIBLE);
            } else {
                fragment.emptyView.setVisibility(View.GONE);
            }
        } else {
            fragment.loaded = false;
        }

        if (s.equals("loading")) {
            fragment.bottomProgress.setVisibility(View.VISIBLE);
        } else {
            fragment.bottomProgress.setVisibility(View.GONE);
        }
    }
}
