/*
 * Builds a sync payload with SyncHandler.buildSyncPayload off the main thread. On the main thread
 * it then posts that payload as a string to AppConstants.updateCacheUrl through an ApiRequestTask
 * on the thread pool executor. The same payload object is also passed to the ApiRequestTask
 * constructor.
 */
package mobi.calrono.app.landing;

import android.os.AsyncTask;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.gcm.handlers.SyncHandler;
import mobi.calrono.app.sync.ApiRequestTask;

import org.json.JSONObject;

public final class LoadCachedVersionsTask extends AsyncTask<JSONObject, Void, JSONObject> {
    final AppListFragment owner;

    LoadCachedVersionsTask(AppListFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected JSONObject doInBackground(JSONObject... params) {
        // Any params passed to execute are ignored.
        return SyncHandler.buildSyncPayload(this.owner.getContext());
    }

    @Override
    protected void onPostExecute(JSONObject cachedResourceVersionsOfAllAccounts) {
        (new ApiRequestTask(this.owner.getContext(), 1, cachedResourceVersionsOfAllAccounts)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                AppConstants.updateCacheUrl, cachedResourceVersionsOfAllAccounts.toString());
        // The spinner stops as soon as the request has been started, not when it completes.
        SwipeRefreshLayout swipeRefresh = AppListFragment.getSwipeRefresh(this.owner);
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }

    }
}
