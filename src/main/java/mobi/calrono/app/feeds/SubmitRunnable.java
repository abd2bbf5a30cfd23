/*
 * Runs the search for the activity's current tab. It saves the search box text as that tab's last
 * query, then either loads a poll voter list or applies a search whose kind depends on the tab and
 * on the activity's action. Any exception is logged, not thrown.
 */
package mobi.calrono.app.feeds;

import android.util.Log;
import android.widget.Toast;

import mobi.calrono.app.core.NetworkUtils;

class SubmitRunnable implements Runnable {
    final SearchTextWatcher parent;

    SubmitRunnable(SearchTextWatcher watcher) {
        parent = watcher;
    }

    @Override
    public void run() {
        try {
            if (parent.activity.viewPager.getCurrentItem() == 0) {
                // Only tab 0 checks connectivity and stops with a toast; tabs 1 and 2 go ahead
                // without a check.
                if (!NetworkUtils.isNetworkAvailable(parent.activity.getApplicationContext())) {
                    Toast.makeText(parent.activity.getApplicationContext(),"Sorry ! No Network Connectivity currently", Toast.LENGTH_LONG).show();
                    return;
                }
                parent.activity.lastPeopleQuery = parent.activity.searchEditText.getText().toString();
                // Under poll or poll-result actions, tabs 0, 1 and 2 load "voted", "not_voted" and
                // "invited". Otherwise, in "select" mode tab 0 searches channels and tab 1 groups.
                // In any other mode tab 0 searches people and tab 1 channels. Tab 2 searches
                // groups in both cases.
                if (parent.activity.action.equals(parent.activity.pollResultAction) || parent.activity.action.equals(parent.activity.pollAction)) {
                    parent.activity.loadTab("voted");
                } else if (!parent.activity.action.equals("select")) {
                    parent.activity.applySearch("people");
                } else {
                    parent.activity.applySearch("channel");
                }
            } else if (parent.activity.viewPager.getCurrentItem() == 1) {
                parent.activity.lastChannelQuery = parent.activity.searchEditText.getText().toString();
                if (parent.activity.action.equals(parent.activity.pollResultAction) || parent.activity.action.equals(parent.activity.pollAction)) {
                    parent.activity.loadTab("not_voted");
                } else if (!parent.activity.action.equals("select")) {
                    parent.activity.applySearch("channel");
                } else {
                    parent.activity.applySearch("group");
                }
            } else if (parent.activity.viewPager.getCurrentItem() == 2) {
                parent.activity.lastGroupQuery = parent.activity.searchEditText.getText().toString();
                if (parent.activity.action.equals(parent.activity.pollResultAction) || parent.activity.action.equals(parent.activity.pollAction)) {
                    parent.activity.loadTab("invited");
                } else {
                    parent.activity.applySearch("group");
                }
            }
        } catch (Exception e) {
            // Failures end the run after logging; no search is retried.
            Log.e("IOException", e.getMessage());
        }
    }
}
