/*
 * Fetches a feed list from the server and fills the parent activity's adapters. loadFeeds sends
 * the stored url through ServerRequestTask with a GroupFeedsCallback bound to this fragment. The
 * two AsyncTask inner classes parse a JSONArray off the main thread into model objects, then swap
 * the result into the activity's group or channel adapter on the main thread and notify it.
 * parentActivity and url must be set before loadFeeds runs, because both are read there.
 */
package mobi.calrono.app.newfeeds;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.feeds.GroupInfo;
import mobi.calrono.app.feeds.GroupStore;
import mobi.calrono.app.feeds.ChannelInfo;
import mobi.calrono.app.feeds.GroupListAdapter;
import mobi.calrono.app.feeds.ChannelStore;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedListFragment extends androidx.fragment.app.Fragment {
    public boolean loading = false;
    String feedType, url;
    ListView listView;
    BaseFeedsActivity parentActivity;
    HashMap<Integer, JSONObject> requestParams = new HashMap<>();
    Handler handler = new Handler();
    EditText searchEditText;
    ProgressBar progressBar;
    GroupStore groupAdapter;
    ChannelStore channelAdapter;
    ImageView headerImage;
    private TextWatcher textWatcher = new SearchTextWatcher(this);

    public void loadFeeds() {
        JSONObject data = new JSONObject();
        AppHelper.putJsonValue(data, "url", url);
        // The application context is passed, so the request does not hold on to the activity.
        ServerRequestTask serverRequestTask = new ServerRequestTask(parentActivity.getApplicationContext(), new GroupFeedsCallback(this), 1);
        serverRequestTask.execute(data);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Only the first array argument is read. Each element goes through optJSONObject, which yields
     * null for an element that is not an object, and that null is passed to GroupInfo as is.
     */
    class GroupsLoadTask extends AsyncTask<JSONArray, Void, Void> {
        List<GroupInfo> groups = new ArrayList<>();

        @Override
        protected Void doInBackground(JSONArray... arrays) {
            for (int i = 0; i < arrays[0].length(); i++) {
                groups.add(new GroupInfo(arrays[0].optJSONObject(i)));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            GroupListAdapter adapter = parentActivity.groupListAdapter;
            // The whole list is replaced rather than merged, so each load discards the groups
            // shown before it.
            adapter.channelList = groups;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern as `GroupsLoadTask`, but builds `ChannelInfo` items and puts them into
     * `feedListAdapter.channels`.
     */
    class PostsLoadTask extends AsyncTask<JSONArray, Void, Void> {
        List<ChannelInfo> items = new ArrayList<>();

        @Override
        protected Void doInBackground(JSONArray... arrays) {
            for (int i = 0; i < arrays[0].length(); i++) {
                items.add(new ChannelInfo(arrays[0].optJSONObject(i)));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // As with groups, the new list replaces the old one, and notifyDataSetChanged redraws
            // every row.
            parentActivity.feedListAdapter.postList = items;
            parentActivity.feedListAdapter.notifyDataSetChanged();
        }
    }
}
