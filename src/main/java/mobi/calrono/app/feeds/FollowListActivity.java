/*
 * Shows a list of users: a channel's followers, or a profile's followers or the users it follows.
 * onCreate builds the list URL from the intent extras and posts it through ServerRequestTask, with
 * the reply going to FollowListResponseHandler. The same URL, adapter and footer loader are handed
 * to FeedPagingState and FeedScrollListener for paging as the list scrolls. searchFollowers sends
 * a separate search request whose reply goes to FollowListLoadHandler. onActivityResult writes a
 * changed follow state from a child screen back into the adapter's items.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowListActivity extends FeedBaseActivity  {

    /**
     * Passed as false to the paging state when it is built in onCreate.
     */
    boolean useSeqId = false;
    boolean isLoaded = false;
    /**
     * Stays "" unless the activity type is "channel", or "profile" with a followers or following
     * flag set.
     */
    String followUrl = "";
    ImageView searchIcon;
    Handler mHandler = new Handler();
    TextView infoText,addInfoText;
    View emptyList;
    View footerView;
    ListView followListView;
    ChannelInfo group;
    Intent intent;
    String activityType;
    String channelId;
    ProgressBar loader;
    ImageView followEmptyImage;
    ChannelStore channelStore;
    FollowListAdapter adapter;
    FeedScrollListener.FeedPagingState pagingHelper;
    private TextWatcher searchWatcher = new FollowListSearchWatcher(this);
    @Override
    public String getScreenName() {
        return AppConstants.ModuleNames.feedsModule;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen opened with request code 1 returns result 1 along with the new follow
        // state. The "position" extra picks the list item to update, and defaults to the first.
        if(requestCode == 1 && resultCode == 1){
            boolean followStatus = data.getBooleanExtra("following",false);
            JSONObject follow = adapter.items.optJSONObject(data.getIntExtra("position",0));
            AppHelper.putJsonValue(follow,"following",followStatus);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return is needed so that none of the layout or request setup runs on a screen that
        // is closing.
        if (FeedFileUtils.isFeedsUnavailable(getApplicationContext(),getAccountId())) {
            finish();
            return;
        }

        setContentView(R.layout.feed_follow_list);
        toolbar = findViewById(R.id.tool_bar);
        // The footer is inflated without a parent and added before setAdapter, since older
        // ListView versions accept footers only before an adapter is set.
        footerView = getLayoutInflater().inflate(R.layout.feed_footer_loader, null);

        loader = findViewById(R.id.loader);
        searchIcon = findViewById(R.id.ivSearch);
        followEmptyImage = findViewById(R.id.emptyImage);
        infoText = findViewById(R.id.info);
        addInfoText = findViewById(R.id.addInfo);
        emptyList = findViewById(R.id.empty_list);
        followEmptyImage.setImageResource(R.drawable.empty_users_vector);
        infoText.setText("");
        addInfoText.setText("");
        followListView = findViewById(R.id.listView);
        followListView.addFooterView(footerView);

        intent = getIntent();
        activityType = intent.getStringExtra("activity");
        // The "activity" extra is matched ignoring case. For "channel", the channel's info is
        // loaded from ChannelStore and given to the adapter.
        if(activityType.equalsIgnoreCase("channel")){
            channelStore = new ChannelStore(getApplicationContext());
            channelId = intent.getStringExtra("channelId");
            group = channelStore.getChannelById(channelId);
            adapter = new FollowListAdapter(this, new JSONArray(),group);
        }else{
            adapter = new FollowListAdapter(this, new JSONArray());
        }
        followListView.setAdapter(adapter);

        loader.setVisibility(View.VISIBLE);

        // Must run before postData is built, since it fills followUrl.
        buildFollowUrl();
        JSONObject postData = new JSONObject();
        AppHelper.putJsonValue(postData,"url",followUrl);


        // Passes 1 here, while searchFollowers passes 2.
        ServerRequestTask task = new ServerRequestTask(getApplicationContext(), createRequestCallback(),
                1, accountDetails.optString("accountId"));
        task.execute(postData);
        // The callback and the paging state each need the other, so the state is attached
        // afterwards through setPagingState.
        FeedPageCallback pageCallback = new FeedPageCallback(adapter, footerView, "", "");
        pagingHelper = new FeedScrollListener.FeedPagingState(pageCallback, useSeqId, followListView, adapter, followUrl,
                accountDetails.optString("userId"));
        pageCallback.setPagingState(pagingHelper);
        followListView.setOnScrollListener(new FeedScrollListener(getApplicationContext(), pagingHelper, footerView));

        setupToolbar("", new FollowCloseListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getActionBarHelper().setTitleStyled(getString(R.string.users));
        return super.onCreateOptionsMenu(menu);
    }

    public ResponseCallback createRequestCallback() {
        return new FollowListResponseHandler(this);
    }


    /**
     * Builds the list URL. For example, a profile with followers=true, accountId A, userId U and
     * user_id X gives websiteUrl + "feeds/A/U/followers/X/". No other combination changes
     * followUrl.
     */
    public void buildFollowUrl(){
        if(activityType.equalsIgnoreCase("channel")){
            followUrl = AppConstants.websiteUrl+"feeds/"+accountDetails.optString("accountId")+"/"+accountDetails.optString("userId")+"/channel/followers/"+channelId+"/";
        }else if(activityType.equalsIgnoreCase("profile")){
            if(intent.getBooleanExtra("followers",false)){
                followUrl = AppConstants.websiteUrl+"feeds/"+accountDetails.optString("accountId")+"/"+accountDetails.optString("userId")+"/followers/"+intent.getStringExtra("user_id")+"/";
            }else if(intent.getBooleanExtra("following",false)){
                followUrl = AppConstants.websiteUrl+"feeds/"+accountDetails.optString("accountId")+"/"+accountDetails.optString("userId")+"/following/"+intent.getStringExtra("user_id")+"/";
            }
        }
    }



    @Override
    protected void setupToolbar(String title, View.OnClickListener clickListener) {
        super.setupToolbar(title, clickListener);
    }

    /**
     * Posts {"search", "type", "_id"} under "data" to the account's search URL. The reply goes to
     * FollowListLoadHandler.
     */
    public void searchFollowers(String search,String type,String channelId){
        JSONObject data = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        String url  = AppConstants.websiteUrl+"feeds/"+accountDetails.optString("accountId")+"/"+accountDetails.optString("userId")+"/search/";

        AppHelper.putJsonValue(data,"search",search);
        AppHelper.putJsonValue(data,"type",type);
        AppHelper.putJsonValue(data,"_id",channelId);
        AppHelper.putJsonValue(jsonObject,"url",url);
        AppHelper.putJsonValue(jsonObject,"data", data);

        ServerRequestTask task = new ServerRequestTask(getApplicationContext(), new FollowListLoadHandler(this), 2, accountDetails.optString("accountId"));
        task.execute(jsonObject);
    }
}
