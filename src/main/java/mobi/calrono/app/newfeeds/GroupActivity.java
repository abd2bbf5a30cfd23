/*
 * Hosts a FeedListFragment chosen by the intent's "activity" extra, and posts a member-selection
 * result to the server. onCreate sets the layout, reads the type and calls setupFragment, which
 * adds a group or channel list fragment with the matching arguments and store. onActivityResult
 * sends the members picked on another screen, as a JSON array, to the add-members endpoint for the
 * current feedItem.
 */
package mobi.calrono.app.newfeeds;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import java.util.HashMap;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ChannelStore;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.GroupInfo;
import mobi.calrono.app.feeds.ChannelInfo;
import mobi.calrono.app.feeds.GroupStore;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupActivity extends BaseFeedsActivity {
    public static int selectMembersRequestCode = 1;
    public HashMap<String, GroupInfo> groups = new HashMap<>();
    public HashMap<String, ChannelInfo> channels = new HashMap<>();
    public JSONArray selectedMembers;
    LinearLayout parentLayout;
    String activityType;

    /**
     * activityType must be non-null, because equals is called on it. "group" adds a group list
     * tagged "group_list" and creates a GroupStore. Any value other than "group" and
     * "user_profile" adds a channel list tagged "channel_list" and creates a ChannelStore.
     */
    private void setupFragment() {
        FeedListFragment feedListFragment;
        androidx.fragment.app.FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        feedListFragment = new FeedListFragment();
        Bundle arguments = new Bundle();
        if (this.activityType.equals("group")) {
            arguments.putString("action", "group");
            feedListFragment.setArguments(arguments);
            this.groupAdapter = new GroupStore(this.getApplicationContext());
            transaction.add(R.id.pieChart_parentLayout, feedListFragment, "group_list");
        } else if(this.activityType.equals("user_profile")) {
            JSONObject data = AppHelper.parseJsonObject(getIntent().getStringExtra("data"));
            String profileUrl = AppConstants.websiteUrl + "feeds/" + FeedUtils.getCurrentAccountId(getApplicationContext()) + "/" + FeedUtils.getCurrentUserId(getApplicationContext()) + "/profile/user/" + data.optString("user_id") + "/";
        } else {
            arguments.putString("action", "channel");
            feedListFragment.setArguments(arguments);
            this.channelAdapter = new ChannelStore(this.getApplicationContext());

            transaction.add(R.id.pieChart_parentLayout, feedListFragment, "channel_list");
        }

        transaction.setTransition(4097);
        transaction.commit();
    }

    /**
     * Acts only on selectMembersRequestCode with result code 1. "count" must be a numeric string,
     * since parseInt throws on anything else, and a count of 0 sends nothing. The body is {"data":
     * {"type": "channel", "_id": feedItem id, "members": [...]}, "url": websiteUrl +
     * "feeds/<account id>/<user id>/add-members/"}, so feedItem must already be set. Malformed
     * "selectedId" JSON skips the request and prints the stack trace.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == selectMembersRequestCode && resultCode == 1) {
            String countData = data.getStringExtra("count");
            if (Integer.parseInt(countData) > 0) {
                try {
                    String selectedData = data.getStringExtra("selectedId");
                    this.selectedMembers = new JSONArray(selectedData);
                    JSONObject dataObject = new JSONObject();
                    JSONObject jsonObject = new JSONObject();
                    AppHelper.putJsonValue(dataObject, "type", "channel");
                    AppHelper.putJsonValue(dataObject, "_id", this.feedItem.getId());
                    AppHelper.putJsonValue(dataObject, "members", this.selectedMembers);
                    AppHelper.putJsonValue(jsonObject, "data", dataObject);
                    AppHelper.putJsonValue(jsonObject, "url", AppConstants.websiteUrl + "feeds/" + FeedUtils.getCurrentAccountId(this.getApplicationContext()) + "/" + FeedUtils.getCurrentUserId(this.getApplicationContext()) + "/add-members/");
                    // No callback is passed to this ServerRequestTask, so nothing in this class
                    // handles the response.
                    ServerRequestTask serverTask = new ServerRequestTask(this.getApplicationContext(), 2);
                    serverTask.execute(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * activityType is read before setupFragment because that method branches on it.
     */
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        this.setContentView(R.layout.activity_group);
        this.parentLayout = this.findViewById(R.id.pieChart_parentLayout);
        this.activityType = this.getIntent().getStringExtra("activity");
        this.setupFragment();
    }
}
