/*
 * Shows the landing feed and keeps the adapter's JSON items in step with what child screens report
 * back. onActivityResult first refreshes the feed and starts an audio upload for request 11. Then,
 * once an adapter with items exists, it routes by request code to a handler that patches,
 * replaces, prepends or removes entries in feedAdapter.items and redraws the list. A new post is
 * prepended under a fresh temp_id, cached in postCache and uploaded on its own thread tracked in
 * uploadThreads. Two broadcast receivers are registered in onResume and unregistered in onPause,
 * so they are live only while the screen is in the foreground.
 */
package mobi.calrono.app.feeds;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.landing.FeedLandingFragment;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedActivity extends FeedBaseActivity {

    //landing poll handler
    FeedLandingFragment pollHandler;
    /**
     * Reruns refreshFeed on each "com.landing.NOTIFICATION" broadcast; it is built once in
     * onCreate and registered with refreshFilter in every onResume.
     */
    private FeedActivity.RefreshReceiver refreshReceiver;
    private IntentFilter refreshFilter;
    /**
     * Looked up by group id when handleDisabledRemoved refreshes that group's entry in
     * feedAdapter.postHolders.
     */
    private GroupStore dataStore;
    /**
     * Listens for "downloadCompleteAlertFilter" broadcasts; it is registered in onResume and
     * unregistered in onPause, like refreshReceiver.
     */
    private final BroadcastReceiver downloadReceiver = new FeedBroadcastReceiver(this);

    /**
     * Only result code 2 counts as a created post; any other code leaves both the list and the
     * error view as they are.
     */
    private void handleNewPostResult(Intent data, int resultCode) {
        if (resultCode == 2) {
            addNewPost(data);
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Any non-zero result code applies. With event_deleted set, the item at position is dropped
     * (position defaults to 0 when the extra is missing) and the method returns before any field
     * is patched. Otherwise each count is overwritten, and a missing int extra writes 0 and a
     * missing liked writes false.
     */
    private void handleCommentUpdate(Intent data, int resultCode) {
        if (resultCode != 0) {
            int position = data.getIntExtra("position", 0);
            if (data.getBooleanExtra("event_deleted", false)) {
                List<Integer> indices = new ArrayList<Integer>();
                indices.add(data.getIntExtra("position", 0));
                feedAdapter.items = AppHelper.removeJsonIndices(indices, feedAdapter.items);
                feedAdapter.notifyDataSetChanged();
                return;
            }
            if (feedAdapter.items.optJSONObject(position) != null) {
                AppHelper.putJsonValue(feedAdapter.items.optJSONObject(position), "comment_count", data.getIntExtra("comment_count", 0));
                AppHelper.putJsonValue(feedAdapter.items.optJSONObject(position), "liked", data.getBooleanExtra("liked", false));
                AppHelper.putJsonValue(feedAdapter.items.optJSONObject(position), "liked_count", data.getIntExtra("liked_count", 0));
                // The status is overwritten only when a non-empty one came back, so an empty
                // string keeps the item's current status.
                if (!data.getStringExtra("status").equalsIgnoreCase("")) {
                    AppHelper.putJsonValue(feedAdapter.items.optJSONObject(position), "status", data.getStringExtra("status"));
                }
                AppHelper.putJsonValue(feedAdapter.items.optJSONObject(position), "invited_count", data.getIntExtra("invited_count", 0));
                AppHelper.putJsonValue(feedAdapter.items.optJSONObject(position), "maybe_count", data.getIntExtra("maybe_count", 0));
                AppHelper.putJsonValue(feedAdapter.items.optJSONObject(position), "going_count", data.getIntExtra("going_count", 0));
                feedAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only result code 1 applies; with exit set nothing is patched, but the list is still redrawn
     * below.
     */
    private void handleDisabledRemoved(Intent data, final int resultCode) {
        if (resultCode == 1) {
            JSONArray disabled = new JSONArray();
            JSONArray removed = new JSONArray();

            if (!data.getBooleanExtra("exit", false)) {
                try {
                    // Both arrays come from the same "data" string. A parse failure is logged and
                    // leaves each array not yet replaced as the empty one from above. optJSONArray
                    // yields null for an absent key, which the null checks below handle.
                    disabled = new JSONObject(data.getStringExtra("data")).optJSONArray("disabled");
                    removed = new JSONObject(data.getStringExtra("data")).optJSONArray("removed");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (disabled != null) {
                    for (int i = 0; i < disabled.length(); i++) {
                        for (int j = 0; j < feedAdapter.items.length(); j++) {
                            // Ids are compared ignoring case, and every matching item is flagged,
                            // so duplicate ids all get disabled=true.
                            if (feedAdapter.items.optJSONObject(j).optString("_id").equalsIgnoreCase(disabled.optString(i))) {
                                AppHelper.putJsonValue(feedAdapter.items.optJSONObject(j), "disabled", true);
                            }
                        }
                    }
                }

                if (removed != null) {
                    for (int i = 0; i < removed.length(); i++) {
                        // Indices are gathered and removed once per removed id, so each later id
                        // scans the already shortened list and its indices stay valid.
                        List<Integer> indices = new ArrayList<Integer>();

                        for (int j = 0; j < feedAdapter.items.length(); j++) {
                            if (feedAdapter.items.optJSONObject(j).optString("_id").equalsIgnoreCase(removed.optString(i))) {
                                indices.add(j);
                            }
                        }

                        feedAdapter.items = AppHelper.removeJsonIndices(indices, feedAdapter.items);
                    }
                }
                String group_id = data.getStringExtra("group_id");
                if (group_id != null) {
                    feedAdapter.postHolders.put(group_id, dataStore.getGroup(group_id));
                }
            }
            feedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Any non-zero code applies. With pollData, the item at position is replaced whole by the
     * parsed poll. Without it, only the comment and like fields are patched and the intent goes to
     * pollHandler.onUploadsSynced. The list is redrawn in both cases.
     */
    private void handlePollUpdate(Intent data, int resultCode) {
        if (resultCode != 0) {
            int position = data.getIntExtra("position", 0);
            if (data.getStringExtra("pollData") != null) {
                try {
                    if (feedAdapter.items.optJSONObject(position) != null) {
                        // Replacement happens only when an object already sits at position, so a
                        // position past the end never grows the array.
                        feedAdapter.items.put(position, AppHelper.parseJsonObject(data.getStringExtra("pollData")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (feedAdapter.items.optJSONObject(position) != null) {
                AppHelper.putJsonValue(feedAdapter.items.optJSONObject(position), "comment_count", data.getIntExtra("comment_count", 0));
                AppHelper.putJsonValue(feedAdapter.items.optJSONObject(position), "liked", data.getBooleanExtra("liked", false));
                AppHelper.putJsonValue(feedAdapter.items.optJSONObject(position), "liked_count", data.getIntExtra("liked_count", 0));
                pollHandler.onUploadsSynced(data);
            }
            feedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each upload gets a callback that passes the server response and code, with this activity, to
     * FeedUtils.handleUploadResponse.
     */
    private ResponseCallback createCallback() {
        return (response, responseCode) -> FeedUtils.handleUploadResponse(this, response, responseCode);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The refresh runs on every result, before the adapter check, so results ignored below
        // still refresh the feed.
        refreshFeed();

        // Audio request 11 is handled before the adapter check, so it uploads even when no feed is
        // loaded yet.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            uploadAudio(data);
        }

        // Every handler below indexes feedAdapter.items, so all of them are skipped until an
        // adapter with items exists.
        if (feedAdapter == null || feedAdapter.items == null) return;

        switch (requestCode) {
            case 1:
                handleCommentCount(data, resultCode);
                break;
            case 2:
                handlePollUpdate(data, resultCode);
                break;
            // Requests 3, 4 and 5 share the new-post path.
            case 5:
            case 4:
            case 3:
                handleNewPostResult(data, resultCode);
                break;
            case 7:
                handleCommentUpdate(data, resultCode);
                break;
            case 9:
                handleDisabledRemoved(data, resultCode);
                break;
            case 16:
                feedAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);

        // initialize poll handler
        pollHandler = new FeedLandingFragment();
        dataStore = new GroupStore(getApplicationContext());

        // The filter is kept in a field so that each onResume registers the same receiver with it.
        String action = "com.landing.NOTIFICATION";
        refreshFilter = new IntentFilter(action);
        refreshReceiver = new RefreshReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both receivers are registered in onResume, so these calls must stay paired with those:
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(refreshReceiver);
        unregisterReceiver(downloadReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(refreshReceiver, refreshFilter);
        refreshFeed();

        //register media downloader receiver
        registerReceiver(downloadReceiver, new IntentFilter("downloadCompleteAlertFilter"));
    }

    /**
     * Any non-zero code writes only comment_count, which is 0 when the extra is missing.
     */
    private void handleCommentCount(Intent data, int resultCode) {
        if (resultCode != 0) {
            int position = data.getIntExtra("position", 0);
            if (feedAdapter.items.optJSONObject(position) != null) {
                AppHelper.putJsonValue(feedAdapter.items.optJSONObject(position), "comment_count", data.getIntExtra("comment_count", 0));
                feedAdapter.notifyDataSetChanged();
            }
        }
    }

    public class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshFeed();
        }
    }

    /**
     * The inner "data" object of the parsed extra becomes the post. It gets a new UUID as temp_id
     * and zeroed like and comment counts. It is cached in postCache under that id and put at the
     * top of the feed, or becomes the only item of a new adapter. A JSON parse failure is logged
     * and nothing is added.
     */
    private void addNewPost(Intent data) {
        try {
            JSONObject object;
            String newTempId = DatabaseHelper.getInstance(getApplicationContext()).generateUuid();
            object = new JSONObject(data.getStringExtra("data"));
            AppHelper.putJsonValue(object.optJSONObject("data"), "temp_id", newTempId);
            AppHelper.putJsonValue(object.optJSONObject("data"), "liked_count", 0);
            AppHelper.putJsonValue(object.optJSONObject("data"), "comment_count", 0);
            postCache.put(newTempId, object.optJSONObject("data"));

            if (feedAdapter == null) {
                //fresh start
                feedAdapter = new FeedAdapter(this, new JSONArray().put(object.optJSONObject("data")), "landing", false);

            } else {
                feedAdapter.items = AppHelper.prependJsonObject(feedAdapter.items, object.optJSONObject("data"));
            }

            feedAdapter.notifyDataSetChanged();

            // The whole outer object, not just the inner post, is uploaded under tag "newPost".
            // The thread is stored under the same temp_id as the cache entry, which ties the two
            // together.
            UploadTask uploadTask = new UploadTask(this, createCallback(), 2, this.getAccountId(), object, "newPost");
            Thread successThread = new Thread(uploadTask);
            successThread.start();
            uploadThreads.put(newTempId, successThread);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds {url: websiteUrl + "feeds/audio/", data: {audio: uri}} and sends it with
     * ServerRequestTask; the response is only logged. When the intent carries no URI, data is sent
     * as an empty object.
     */
    private void uploadAudio(Intent data) {
        JSONObject dataPayload, urlPayload;
        dataPayload = new JSONObject();
        urlPayload = new JSONObject();
        Uri uri = data.getData();

        if (uri != null) {
            AppHelper.putJsonValue(dataPayload, "audio", uri.toString());
        }

        AppHelper.putJsonValue(urlPayload, "url", AppConstants.websiteUrl + "feeds/audio/");
        AppHelper.putJsonValue(urlPayload, "data", dataPayload);
        (new ServerRequestTask(getApplicationContext(), (response, responseCode) -> {
            Log.v("appfeed", response);
        }, 2, getAccountId())).execute(urlPayload);

    }
}
