/*
 * Looks up the feed user's cached profile on a background thread, then continues on the main
 * thread. When the cache returns null or an empty object, it falls back to the passed feed JSON
 * and flags the activity for a remote load. It then runs, in order, the activity's cached-profile
 * display, feed setup, cache sync and refresh.
 */
package mobi.calrono.app.feeds;

import android.os.AsyncTask;

import mobi.calrono.app.core.AppConstants;

import org.json.JSONObject;

class FeedHomeLoader extends AsyncTask<Void, Void, Void> {
    final FeedHomeActivity feedActivity;
    final JSONObject feedJson;

    FeedHomeLoader(FeedHomeActivity activity, JSONObject object) {
        super();
        feedActivity = activity;
        feedJson = object;
    }

    @Override
    protected Void doInBackground(Void... args) {
        // Writes the activity's field from the worker thread; onPostExecute reads it afterwards on
        // the main thread.
        feedActivity.profileJson = feedActivity.cacheStore.getCachedUser(feedJson.optString(AppConstants.userIdKey));
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (feedActivity.profileJson == null || feedActivity.profileJson
                .length() == 0) {
            feedActivity.profileJson = feedJson;
            feedActivity.needsRemoteLoad = true;
        }
        feedActivity.showCachedProfile();
        feedActivity.setupProfileFeed();
        feedActivity.syncFeedFromCache();
        feedActivity.refreshFeed(feedActivity.createGroupCallback());
    }
}
