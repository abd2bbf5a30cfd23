/*
 * Shows either the user's channels or their groups in one list, chosen by the "activity" intent
 * extra. The adapter is seeded from the local store, then the list is fetched from the server at
 * baseUrl. The AsyncTask inner classes turn JSON arrays into GroupInfo or ChannelInfo lists and
 * swap them into the adapter on the UI thread. onActivityResult reacts to create, view, delete and
 * exit results from child screens by inserting, refreshing or removing rows. The adapters,
 * errorView and empty-state views are shared by all these paths, so onCreate must set them up
 * before any task or result runs, and onCreate creates only the adapter that matches feedType.
 */
package mobi.calrono.app.feeds;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.leaderboard.LeaderboardFetchTask;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedGroups extends FeedBaseActivity implements Animation.AnimationListener {

	/**
	 * Request and result codes for child screens. This RESULT_OK is 1 and hides Activity's own
	 * RESULT_OK (-1), so the result checks below compare against 1.
	 */
	static int RESULT_OK = 1;
	static int REQUEST_CREATE_CHANNEL = 1;
	static int REQUEST_CREATE_GROUP = 2;
	static int REQUEST_CHANNEL_VIEW = 3;
	static int REQUEST_GROUP_VIEW = 4;
	TextView titleView2;
	ListView groupsListView;
	ImageView backButton;
	EditText searchEditText;
	int pageOffset;
	SwipeRefreshLayout groupsRefresh;
	GroupStore groupRepository;
	ChannelStore channelRepository;
	GroupListAdapter groupAdapter;
	ChannelListAdapter channelAdapter;
	GroupListAdapter pendingGroupAdapter;
	Animation zoomInAnimation;
	/**
	 * List endpoint built in onCreate from the account and user ids plus "/channels/" or
	 * "/groups/"; loadGroups sends it to the server.
	 */
	String baseUrl;
	boolean isLoadingPage = false;
	View footerLoader, footerView;
	boolean isSearching = false;
	Handler mHandler = new Handler();

	/**
	 * Shows the empty view with the no-results image and text. While offline the title stays
	 * invisible, so only the image is seen.
	 */
	private void showNoResults() {
		errorView.setVisibility(View.VISIBLE);

		if(!NetworkUtils.isNetworkAvailable(this)){
			emptyTitle.setVisibility(View.INVISIBLE);
		}else{
			emptyTitle.setVisibility(View.VISIBLE);
		}
		emptyImage.setImageResource(R.drawable.groups_channels_empty_screen);
		emptyTitle.setText(R.string.no_results_found);
		emptySubtitle.setText("");
	}
	
	/**
	 * Removes the first channel whose id equals id and returns its former position, or -1 if
	 * nothing matches. Returning right after the removal keeps the for-each loop from going on
	 * over a list that has just changed. The caller hands this position to the delete callback.
	 */
	public int removeChannel(String id){

		for(ChannelInfo group:channelAdapter.postList){
			if(group.getId().equals(id)){
				int index = channelAdapter.postList.indexOf(group);
				channelAdapter.postList.remove(group);
				return index;
			}
				
		}
		return -1;
	}

	//Groups loader
	class GroupsLoader extends AsyncTask<JSONArray, Void, Void> {

		/**
		 * Filled on the background thread and handed to the adapter only in onPostExecute, so the
		 * adapter's list is changed only on the UI thread.
		 */
		List<GroupInfo> groups = new ArrayList<>();
		/**
		 * When true, an empty result shows the no-results view; when false the empty view is
		 * hidden even if nothing was loaded.
		 */
		boolean showEmptyOnEmpty;

		GroupsLoader(boolean showEmptyOnEmpty){
			this.showEmptyOnEmpty = showEmptyOnEmpty;
		}
		
		@Override
		protected Void doInBackground(JSONArray... data) {
			// Only the first argument is read. Each element becomes one GroupInfo, and
			// optJSONObject yields null for an element that is not an object, which is passed to
			// the constructor as it is.
			JSONArray datas = data[0]; 
			for(int i = 0;i<datas.length();i++){
				groups.add(new GroupInfo(datas.optJSONObject(i)));
			}		
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The loaded list replaces the adapter's list instead of being appended, so each load
			// shows only this batch.
			groupAdapter.channelList = this.groups;
			groupAdapter.notifyDataSetChanged();
			if(showEmptyOnEmpty && groups.size()==0){
				showNoResults();
			}else{
				errorView.setVisibility(View.GONE);
			}
		}
	}
	
	//Channels Loader
	
	class ChannelsLoader extends AsyncTask<JSONArray, Void, Void> {

		/**
		 * Built off the UI thread and swapped into channelAdapter in onPostExecute, the same way
		 * as GroupsLoader.
		 */
		List<ChannelInfo> channels = new ArrayList<>();
		boolean showEmptyOnEmpty;

		ChannelsLoader(boolean showEmptyOnEmpty){
			this.showEmptyOnEmpty = showEmptyOnEmpty;
		}
		
		@Override
		protected Void doInBackground(JSONArray... data) {
			JSONArray datas = data[0]; 
			for(int i = 0;i<datas.length();i++){
				channels.add(new ChannelInfo(datas.optJSONObject(i)));
			}		
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Replaces rather than appends, so the adapter shows exactly the channels in the array
			// given to execute.
			channelAdapter.postList = this.channels;
			channelAdapter.notifyDataSetChanged();
			if(showEmptyOnEmpty && channels.size()==0){
				showNoResults();
			}else{
				errorView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// A new channel arrives as a JSON string in the "data" extra. Its "result" object becomes
		// a ChannelInfo placed at the top, and the channel screen opens for it at once. Any
		// exception on the way is caught and printed.
		if(requestCode == REQUEST_CREATE_CHANNEL){
			
			if(resultCode == RESULT_OK){
				
				try{
				ChannelInfo newChannel = new ChannelInfo(AppHelper.parseJsonObject(data.getStringExtra("data")).optJSONObject("result"));

					addChannel(newChannel);
					channelAdapter.notifyDataSetChanged();
					
					hideEmptyState();
					Intent intent = new Intent(this, FeedHomeActivity.class);
					intent.putExtra("accountDetailsDto", accountDetails.toString());
					intent.putExtra("activity", "channel");
					intent.putExtra("channel_id", newChannel.getId());
					startActivityForResult(intent, REQUEST_CHANNEL_VIEW);
					
					groupsRefresh.setRefreshing(false);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		
		}else if(requestCode == REQUEST_CREATE_GROUP){
			
			// Same flow for a new group, opened with REQUEST_GROUP_VIEW; it runs only when data is
			// present.
			if(resultCode == RESULT_OK && data!=null){
								
				GroupInfo newGroup = new GroupInfo(AppHelper.parseJsonObject(data.getStringExtra("data")).optJSONObject("result"));

				addGroup(newGroup);
				groupAdapter.notifyDataSetChanged();
				hideEmptyState();
				Intent intent = new Intent(this, FeedHomeActivity.class);
				intent.putExtra("accountDetailsDto", accountDetails.toString());
				intent.putExtra("activity", "group");
				intent.putExtra("group_id", newGroup.getGroupId());
				startActivityForResult(intent, REQUEST_GROUP_VIEW);
				
				groupsRefresh.setRefreshing(false);
			}
			
		}else if(requestCode== REQUEST_CHANNEL_VIEW){
			
			// Result 1 from the channel screen means the channel may have changed, so its row is
			// reloaded from the local store by id. Result 3 means the channel was deleted there.
			if(resultCode == 1){
				
				if(data.getStringExtra("channel_id")!=null){
					
					new ChannelRefreshTask().execute(data.getStringExtra("channel_id"));
				}
			}else if(resultCode == 3){
				
				// Deleting needs the network. The row is removed locally before the server call is
				// made; when offline, a toast is shown and the list stays unchanged.
				if(NetworkUtils.isNetworkAvailable(getApplicationContext())){
					
					String channelId = data.getStringExtra("channel_id");
					
				    // With accountId "a1", userId "u1" and channel "c9", the path ends in
				    // feeds/a1/u1/delete-channel/c9/.
				    String url = AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId")
				           + "/" + accountDetails.optString("userId") + "/delete-channel/" + channelId + "/";


					int index = removeChannel(channelId);
					channelAdapter.notifyDataSetChanged();
					// An empty list after the delete shows the empty view directly, without
					// calling showNoResults.
					if(channelAdapter.postList.size() == 0) {
						errorView.setVisibility(View.VISIBLE);
						emptyImage.setVisibility(View.VISIBLE);
						emptyTitle.setVisibility(View.VISIBLE);
					}

					// The callback gets the removed position so the channel can be restored on failure
					DeleteChannelCallback callback = new DeleteChannelCallback(this, channelId, index);
					// Running on the thread-pool executor keeps this request from queueing behind
					// other AsyncTasks on the default serial executor.
					new LeaderboardFetchTask(getApplicationContext(), 1, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, accountDetails.optString("accountId"));

				}else{
					Toast.makeText(getApplicationContext(), R.string.no_connectivity, Toast.LENGTH_LONG).show();
				}
			}
		
		}else if(requestCode== REQUEST_GROUP_VIEW){
			
			// From the group screen, result 1 with "exit" set means the user left the group, so
			// the row is removed. Without it, the row is reloaded from the local store.
			if(resultCode == 1){
				
				if(data!=null){
					try{
					if(data.getBooleanExtra("exit", false)){
						
						if(data.getStringExtra("group_id")!=null){
							new GroupRemoveTask().execute(data.getStringExtra("group_id"));
						}
					}else{
					
					if(data.getStringExtra("group_id")!=null){
						
						new GroupRefreshTask().execute(data.getStringExtra("group_id"));
					   }
					}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
			}
		}
	}
	
	@Override
	public void onBackPressed(){
		
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		// When feeds are unavailable for this account, the screen closes before any view is set
		// up, and the return stops the rest of onCreate.
		if(FeedFileUtils.isFeedsUnavailable(getApplicationContext(),getAccountId())){
			finish();
			return;
		}
		
		setContentView(R.layout.feed_groups);

		// Only "channel" or "group" creates an adapter below. The offline branch treats any value
		// other than "channel" as the group screen.
		feedType = getIntent().getStringExtra("activity");

		toolbar = (Toolbar) findViewById(R.id.tool_bar);

		channelRepository = new ChannelStore(getApplicationContext());
		groupRepository = new GroupStore(getApplicationContext());
		titleView2 = (TextView)findViewById(R.id.tvTitle);

		groupsListView =(ListView)findViewById(R.id.listView1);
		backButton = (ImageView)findViewById(R.id.ivBackButton);

		groupsRefresh = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);

		emptyImage = (ImageView)findViewById(R.id.emptyImage);
		emptyTitle = (TextView)findViewById(R.id.info);
		emptySubtitle = (TextView)findViewById(R.id.addInfo);
		
		errorView = findViewById(R.id.empty_list);
		errorView.setVisibility(View.GONE);
		
		footerLoader = getLayoutInflater().inflate(R.layout.feed_footer_loader, null);
		
		footerView = getLayoutInflater().inflate(R.layout.feed_footer_loader, null);
		
		// View.post runs the refresh runnable later on the UI thread, after onCreate has returned.
		groupsRefresh.post(new RefreshGroupsRunnable(this));

		// An empty header 4 pixels high puts a small gap above the first row.
		View newView = new View(FeedGroups.this);
		newView.setLayoutParams(new AbsListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, 4));
		
		groupsListView.addHeaderView(newView);

		groupsListView.addFooterView(footerView);

		if(feedType.equalsIgnoreCase("channel")){

			// Starting from the stored channels lets the list show content before the server
			// replies.
			channelAdapter = new ChannelListAdapter(this, channelRepository.getChannels());
			baseUrl = AppConstants.websiteUrl + "feeds/" +accountDetails.optString("accountId")
					+ "/" + accountDetails.optString("userId") + "/channels/";
			
			groupsListView.setAdapter(channelAdapter);
		   
		}else if(feedType.equalsIgnoreCase("group")){

			groupAdapter = new GroupListAdapter(this,"group",groupRepository.loadGroups());
			baseUrl = AppConstants.websiteUrl + "feeds/" +accountDetails.optString("accountId")
					+ "/" + accountDetails.optString("userId") + "/groups/";
			
			groupsListView.setAdapter(groupAdapter);
		}

		showEmptyMessage();

		// Online, the spinner starts and the server load begins. Offline, the stored list is shown
		// and the footer loader is hidden when there are fewer than 15 items; for example, 10
		// stored groups hide it and 15 keep it.
		if(NetworkUtils.isNetworkAvailable(getApplicationContext())){
			
			groupsRefresh.setRefreshing(true);
			loadGroups();
		}else{
			
			Toast.makeText(getApplicationContext(),"Sorry ! No Network Connectivity currently", Toast.LENGTH_LONG).show();
			
			if(feedType.equalsIgnoreCase("channel")){
				channelAdapter.postList = channelRepository.getChannels();
				channelAdapter.notifyDataSetChanged();
				updateEmptyState(channelAdapter.postList);
				if(channelAdapter.postList.size()<15){
					footerView.setVisibility(View.GONE);
				}
			}else{
				groupAdapter.channelList = groupRepository.loadGroups();
				groupAdapter.notifyDataSetChanged();
				updateEmptyState(groupAdapter.channelList);				
			   if(groupAdapter.channelList.size()<15){
				footerView.setVisibility(View.GONE);
			   }
			}
		}

		 zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
		 zoomInAnimation.setAnimationListener(this);
		 groupsListView.setOnItemClickListener(new GroupItemClickListener(this));
	     groupsRefresh.setOnRefreshListener(new GroupsRefreshListener(this));

	    groupsListView.setOnScrollListener(new FeedGroupsScrollListener(this));

	    setupToolbar("",new FeedGroupsCloseClick(this));
	}

	class GroupRefreshTask extends AsyncTask<String, Void, Void>{

		JSONObject data;
		String id;

		@Override
		protected Void doInBackground(String... ids) {

			// The store query runs off the UI thread. The cursor is turned into JSON and closed
			// here, and the id is kept for matching in onPostExecute.
			Cursor cursor = groupRepository.queryGroupById(new String[]{ids[0]});
			data = groupRepository.cursorToJson(cursor);
			cursor.close();
			id = ids[0];
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Only the first row whose id matches is replaced. The row is replaced and the
			// adapter told of the change here, on the UI thread.
			for(int i=0;i<groupAdapter.channelList.size();i++){

				GroupInfo group = groupAdapter.channelList.get(i);

				if(group.getGroupId().equals(id)){

					GroupInfo refreshedGroup = new GroupInfo(data);
					groupAdapter.channelList.set(i, refreshedGroup);
					break;
				}
			}
			groupAdapter.notifyDataSetChanged();
		}
	}

	class ChannelRefreshTask extends AsyncTask<String, Void, Void>{

		JSONObject data;
		String id;

		@Override
		protected Void doInBackground(String... ids) {

			// Same as GroupRefreshTask, but for the channel store and channelAdapter.
			Cursor cursor = channelRepository.queryChannelById(new String[]{ids[0]});
			data = channelRepository.cursorToJson(cursor);
			cursor.close();
			id = ids[0];
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			for(int i = 0;i<channelAdapter.postList.size();i++){

				ChannelInfo group = channelAdapter.postList.get(i);

				if(group.getId().equals(id)){

					ChannelInfo refreshedChannel = new ChannelInfo(data);
					channelAdapter.postList.set(i, refreshedChannel);
					break;
				}
			}
			channelAdapter.notifyDataSetChanged();
		}
	}


	class GroupRemoveTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {


			// There is no background work; the id passes straight through to onPostExecute.
			return params[0];
		}


		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			for(int i =0;i<groupAdapter.channelList.size();i++){

				GroupInfo group = groupAdapter.channelList.get(i);

				// Ids are compared ignoring case, unlike the exact match in the refresh tasks.
				if(group.getGroupId().equalsIgnoreCase(result)){
					groupAdapter.channelList.remove(i);
				}
			}


			groupAdapter.notifyDataSetChanged();

			// Once the last group is gone, the empty state and its message are shown.
			if(groupAdapter.channelList.size() == 0){
				showEmptyState();
				showEmptyMessage();
			}
		}

	}
	/**
	 * Puts a channel back at a given position. It does nothing while no channel adapter or list
	 * exists, as on the group screen.
	 */
	public void insertChannel(int index, ChannelInfo channel){

		if (channelAdapter != null && channelAdapter.postList != null) {
			channelAdapter.postList.add(index, channel);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(R.menu.feeds_group_channel_list, menu);

		// The create button is a custom action view. Its text view gets the label and the theme
		// colour, and it is hidden while offline so that nothing is created without a connection.
		View viewActionBar = (menu.findItem(R.id.action_done)).getActionView();
		getActionBarHelper().tintMenuIcons(menu);
		TextView textViewActionBar = (TextView)viewActionBar.findViewById(R.id.menuItemText);
		textViewActionBar.setText(getString(R.string.create));
		textViewActionBar.setTextColor(imageLoader.textColor);

		if(NetworkUtils.isNetworkAvailable(getApplicationContext())){

			textViewActionBar.setVisibility(View.VISIBLE);
		}else{

			textViewActionBar.setVisibility(View.INVISIBLE);
		}
		MenuItem searchItem = menu.findItem(R.id.action_search);

		if(feedType.equalsIgnoreCase("channel")){

			getActionBarHelper().setTitleStyled(getString(R.string.channels));
		}else if(feedType.equalsIgnoreCase("group")){

			getActionBarHelper().setTitleStyled(getString(R.string.groups));
		}

		// First obtain the MenuItem, then use it to find the action view
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);


		if(searchView!=null){
			// Attach a custom OnCloseListener to the SearchView
			searchView.setOnCloseListener(closeListener);

			// The search box's hint follows feedType. Typing goes to searchWatcher and closing the
			// search goes to closeListener, both set up as fields.
			searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);

			if(searchEditText!=null){
				searchEditText.setHint(getString(R.string.search));
				if(feedType.equalsIgnoreCase("channel")){
					searchEditText.setHint(R.string.search_channel);
				}else if(feedType.equalsIgnoreCase("group")){
					searchEditText.setHint(R.string.search_group);
				}
				// Set the desired TextWatcher to the EditText
				searchEditText.addTextChangedListener(searchWatcher);
			}
			getActionBarHelper().styleSearchView(searchItem);
		}

		textViewActionBar.setOnClickListener(new FeedGroupsAddClick(this));

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		//respond to menu item selection
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Field initializers run when the activity object is constructed, so these listeners exist
	 * before onCreateOptionsMenu attaches them.
	 */
	SearchView.OnCloseListener closeListener = new GroupsSearchCloseListener(this);


	private TextWatcher searchWatcher = new GroupsSearchTextWatcher(this);


	/**
	 * Sends baseUrl to the server, and FeedListCallback handles the reply. Offline, a toast
	 * appears, the network error is shown only when pendingGroupAdapter is null or holds no items,
	 * and the spinner stops.
	 */
	public void loadGroups(){

		FeedListCallback loadCallback = new FeedListCallback(this);

		if(NetworkUtils.isNetworkAvailable(getApplicationContext())){

			JSONObject data = new JSONObject();
			AppHelper.putJsonValue(data, "url", baseUrl);
			new ServerRequestTask(getApplicationContext(), loadCallback, 1, accountDetails.optString("accountId")).execute(data);

		}else{
			Toast.makeText(getApplicationContext(),"Sorry ! No Network Connectivity currently", Toast.LENGTH_LONG).show();

			if(pendingGroupAdapter == null || pendingGroupAdapter.items.length() == 0){
				showNetworkError();
			}
			groupsRefresh.setRefreshing(false);
		}
	}

	/**
	 * The zoom-in animation's listener callbacks do nothing here.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	protected void setupToolbar(String title,View.OnClickListener listener) {
		super.setupToolbar(title,listener);
	}
	

	/**
	 * Hides the empty view for a non-empty list. For an empty list it shows the view without the
	 * title, leaving only the image and subtitle.
	 */
	private void updateEmptyState(List list){

		if(list.size() > 0){

			errorView.setVisibility(View.GONE);
		}else{
			errorView.setVisibility(View.VISIBLE);
			emptyTitle.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * New channels go to the top of the list. Nothing happens when no channel adapter exists.
	 */
	public void addChannel(ChannelInfo channel){
		if (channelAdapter != null && channelAdapter.postList != null) {
			channelAdapter.postList.add(0, channel);
		}
	}
	/**
	 * Unlike addChannel there is no check here, so this expects the group screen's adapter to
	 * exist.
	 */
	public void addGroup(GroupInfo group){
		groupAdapter.channelList.add(0, group);
	}

}
