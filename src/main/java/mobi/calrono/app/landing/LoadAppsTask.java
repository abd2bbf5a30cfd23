/*
 * Runs in three steps. onPreExecute shows the spinner. doInBackground uses the host activity's
 * account id to pick the preferences and loads the sorted app list through
 * CalronoLandingFragmentActivity.loadCachedApps into loadedApps. onPostExecute stops the spinner
 * and replaces the adapter's contents. loadedApps is written on the worker thread and read on the
 * main thread, and AsyncTask makes that handoff visible. When getHostActivity returns null, null
 * is passed as the account id.
 */
package mobi.calrono.app.landing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

/**
 * Reloads the app list from the per-account cache. It loads the cache in the background, then clears
 * and refills the adapter's list and notifies the adapter on the main thread.
 */
public final class LoadAppsTask extends AsyncTask<Void, Void, Void> {
    final AppListFragment owner;
    private List<JSONObject> loadedApps;

    LoadAppsTask(AppListFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Context context = this.owner.getContext();
        BaseCalronoActivity host = AppListFragment.getHostActivity(this.owner);
        SharedPreferences preferences = AppHelper.getEirisPreferences(context, host != null ? host.getAccountId() : null);
        Context fragmentContext = this.owner.getContext();
        // The host is looked up a second time for the cache load. Both lookups use the same
        // account id unless the host changes between them.
        host = AppListFragment.getHostActivity(this.owner);
        List<JSONObject> sortedApps = CalronoLandingFragmentActivity.loadCachedApps(preferences, fragmentContext, host != null ? host.getAccountId() : null);
        this.loadedApps = sortedApps;
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        SwipeRefreshLayout swipeRefresh = AppListFragment.getSwipeRefresh(this.owner);
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }

    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        SwipeRefreshLayout swipeRefresh = AppListFragment.getSwipeRefresh(this.owner);
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }

        // The adapter's own list is cleared and refilled in place, so notifyDataSetChanged is what
        // redraws the rows. For example, 5 old apps and 3 loaded ones leave exactly 3 rows.
        AppListFragment.getAppAdapter(this.owner).getApps().clear();
        List appList = AppListFragment.getAppAdapter(this.owner).getApps();
        appList.addAll(this.loadedApps);
        AppListFragment.getAppAdapter(this.owner).notifyDataSetChanged();
    }
}
