/*
 * Handles the feed download response. On HTTP 200 with success true, it builds a list of the
 * locally cached posts followed by the server results. It stores the notification count, swaps the
 * new list into the adapter, saves the list in the background and resets the adapter's holder
 * maps. A false success flag shows an error toast instead.
 */
package mobi.calrono.app.feeds;

import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;

import org.json.JSONArray;
import org.json.JSONObject;

final class FeedLoadResponseHandler implements ResponseCallback {
    final FeedBaseActivity feedActivity;
    final String typeKey;
    final String idKey;
    FeedLoadResponseHandler(FeedBaseActivity feedActivity, String typeKey, String idKey){
        this.feedActivity = feedActivity;
        this.typeKey = typeKey;
        this.idKey = idKey;
    }
    @Override
    public void onResponse(String response, int code) {
        feedActivity.isRefreshing = true;
        if (code == HttpURLConnection.HTTP_OK) {
            DatabaseHelper mydatabase = DatabaseHelper.getInstance(feedActivity);
            JSONObject mainRes = AppHelper.parseJsonObject(response);
            boolean success = mainRes.optBoolean("success");

            if (success) {
                JSONArray result = mainRes.optJSONArray("result");
                JSONArray feedsToCache = new JSONArray();
                // Entries from postCache come first, in the map's key order, and the server
                // results follow. For example, two cached posts and three results give a five-item
                // list.
                Iterator<String> mapIterator = feedActivity.postCache.keySet().iterator();
                while (mapIterator.hasNext()) {
                    String key = mapIterator.next();
                    feedsToCache.put(feedActivity.postCache.get(key));
                }

                for (int i = 0; i < result.length(); i++) {
                    feedsToCache.put(result.opt(i));
                }

                mydatabase.saveNotificationCount(mainRes.optInt("notifications"), feedActivity.accountDetails.optString("accountId"));

                feedActivity.refreshFeed();

                // This tests the adapter's list after refreshFeed has run, but before the new list
                // replaces it two lines below.
                if (feedActivity.feedAdapter.items.length() == 0) {
                    mydatabase.queueInBackground(typeKey, idKey, feedActivity.accountDetails.optString("accountId"));

                }
               feedActivity.feedAdapter.items = feedsToCache;
               feedActivity.feedAdapter.notifyDataSetChanged();

                // isLoading still holds its value from before this response; it is cleared only at
                // the end of the method.
                if (feedActivity.isLoading) {
                    mydatabase.queueInBackground(typeKey, idKey, feedActivity.accountDetails.optString("accountId"));
                }

                mydatabase.saveInBackground(feedsToCache, typeKey, idKey);

                // The holder and group maps start empty after the new list is bound.
                feedActivity.feedAdapter. postHolders = new HashMap<>();
                feedActivity.feedAdapter.groupInfos = new HashMap<>();
                feedActivity.feedAdapter.groupHolders = new HashMap<>();

            } else {
                Toast.makeText(feedActivity.getApplicationContext(),"error", Toast.LENGTH_LONG).show();
            }

        }

        // This runs for every response code, so a non-200 reply also stops the refresh spinner and
        // clears isLoading.
        SwipeRefreshLayout swipeRefresh = feedActivity.swipeRefresh;
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }

        feedActivity.isLoading = false;

    }
}
