/*
 * Lists the users tied to one feed item: who liked it, marked maybe or going, or was invited,
 * chosen by the "action" intent extra. For those four actions it fetches the first page from a URL
 * built from the account, user and feed ids. For the invite-type and "apps" actions it shows the
 * JSON array passed in the "data" extra without any request. A FeedScrollListener with a
 * FeedPagingState on buildUsersUrl loads more as the list scrolls. Going back returns the count
 * field to the caller with result code 1.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedLikesActivity extends FeedBaseActivity {

	ListView usersListView;
	String feedId;
	ProgressBar progressBar;
	String action;
	int count;
	private FeedScrollListener.FeedPagingState scrollLoader;
	
	/**
	 * Users passed in through the "data" extra for the invite-type, "apps" and "invited" actions.
	 */
	JSONArray invitedData = new JSONArray();
	
	/**
	 * Shows the progress bar, puts a fresh empty adapter on the list, sets the title and requests
	 * the URL; LikesResponseCallback then fills the list. The JSONException catch only covers
	 * building the request object.
	 */
	public void loadUsers(String title,String url){
		
		try{
		progressBar.setVisibility(View.VISIBLE);
		listAdapter = new FeedLikesAdapter(this,new JSONArray());
		usersListView.setAdapter(listAdapter);
		    setTitle(title);
		    
		    JSONObject data = new JSONObject();
			data.put("url",url);
			
			new ServerRequestTask(getApplicationContext(), createLoadCallback(),1,
	    			accountDetails.optString("accountId")).execute(data);

	}catch(JSONException e){
		e.printStackTrace();
	 }
   }


	@Override
	public void onBackPressed() {
		// The count result is set before super.onBackPressed finishes the activity, so the caller
		// receives it.
		finishWithCount();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(FeedFileUtils.isFeedsUnavailable(getApplicationContext(),getAccountId())){
			finish();
			return;
		}
		setContentView(R.layout.feed_likes);

		toolbar = (Toolbar) findViewById(R.id.tool_bar);

		setupToolbar(getString(R.string.selected_users),new FeedLikesBackListener(this));

		usersListView = (ListView)findViewById(R.id.likesListView);
		progressView = getLayoutInflater().inflate(R.layout.feed_footer_loader, null);
		progressBar = (ProgressBar)findViewById(R.id.loader);
		emptyImage = (ImageView)findViewById(R.id.emptyImage);
		emptyTitle = (TextView)findViewById(R.id.info);
		emptySubtitle = (TextView)findViewById(R.id.addInfo);
		errorView = (View)findViewById(R.id.empty_list);

		// The footer is added before any adapter is set, which older ListView versions require.
		usersListView.addFooterView(progressView);

		feedId = getIntent().getStringExtra("_id");
		action = getIntent().getStringExtra("action");
		// The "action" extra is required. For "going" with accountId "a1", userId "u1" and feed
		// "f7", the URL ends in feeds/a1/u1/f7/goinglist/.
		if(action.equalsIgnoreCase("like")){
			
			loadUsers(getString(R.string.likes),AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId")
					+ "/" + accountDetails.optString("userId")
					+ "/" + feedId + "/likes/");
			
		}else if(action.equalsIgnoreCase("maybe")){
			
			loadUsers(getString(R.string.may_be),AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId")
					+ "/" + accountDetails.optString("userId") + "/" + feedId + "/maybelist/");
			
		}else if(action.equalsIgnoreCase("going")){
			
			loadUsers(getString(R.string.going),AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId")
					+ "/" + accountDetails.optString("userId") + "/" + feedId + "/goinglist/");
			
		}else if(action.equalsIgnoreCase("invite")){
			
			loadUsers(getString(R.string.invited),AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId")
					+ "/" + accountDetails.optString("userId") + "/" + feedId + "/invitedlist/");
			
		}else if(action.equalsIgnoreCase("poll_invite") || action.equalsIgnoreCase("channel_invite") || action.equalsIgnoreCase("group_invite")){
			
			// These actions only show the list passed in; no server request is made.
			try{
				invitedData = new JSONArray(getIntent().getStringExtra("data"));
				
				listAdapter = new FeedLikesAdapter(this, invitedData,false);
				usersListView.setAdapter(listAdapter);
				listAdapter.notifyDataSetChanged();
				
			}catch(JSONException e){
				
				e.printStackTrace();
			}
		}else if(action.equalsIgnoreCase("apps")){

			try{
				invitedData = new JSONArray(getIntent().getStringExtra("data"));

				listAdapter = new FeedLikesAdapter(this, invitedData,false);
				usersListView.setAdapter(listAdapter);
				listAdapter.notifyDataSetChanged();

			}catch(JSONException e){

				e.printStackTrace();
			}
		}else if(action.equalsIgnoreCase("invited")) {

				// Same list from the extra, though buildUsersUrl still gives the invited-list
				// endpoint for paging.
				try{
					invitedData = new JSONArray(getIntent().getStringExtra("data"));
					listAdapter = new FeedLikesAdapter(this, invitedData,false);
					usersListView.setAdapter(listAdapter);
				}catch(JSONException e){

					e.printStackTrace();
				}

		}
		
		usersListView.setOnItemClickListener(new LikesItemClickListener(this));

		// The callback and the paging state refer to each other, so the state is built with the
		// callback and then set back on it.
		FeedPageCallback pageCallback = new FeedPageCallback(listAdapter, progressView, "", "");
		scrollLoader = new FeedScrollListener.FeedPagingState(pageCallback, isPaused, usersListView,
				listAdapter, buildUsersUrl(), accountDetails.optString("userId"));
		pageCallback.setPagingState(scrollLoader);
		usersListView.setOnScrollListener(new FeedScrollListener(getApplicationContext(), scrollLoader, progressView));
	}
	
	/**
	 * Picks the image and text by action. Invite-type actions keep whatever title the layout
	 * already had, and "apps" or "invited" only make the view visible.
	 */
	@Override
	public void showEmptyMessage(){
		
		errorView.setVisibility(View.VISIBLE);
		if(action.equalsIgnoreCase("like")){
			emptyImage.setImageResource(R.drawable.empty_like_vector);
			emptyTitle.setText("No one has liked this yet");
			emptySubtitle.setText("");
		}else if(action.equalsIgnoreCase("maybe")){
			emptyImage.setImageResource(R.drawable.empty_maybe_list_vector);
			emptyTitle.setText("No one has marked may be for this event yet");
			emptySubtitle.setText("");
		}else if(action.equalsIgnoreCase("going")){
			emptyImage.setImageResource(R.drawable.empty_going_list_vector);
			emptyTitle.setText("No one has marked going for this event yet");
			emptySubtitle.setText("");
		}else if(action.equalsIgnoreCase("invite")){
			emptyImage.setImageResource(R.drawable.empty_invited_list_vector);
			emptyTitle.setText("Nobody here!");
			emptySubtitle.setText("");
		}else if(action.equalsIgnoreCase("poll_invite") || action.equalsIgnoreCase("channel_invite") 
				|| action.equalsIgnoreCase("group_invite")){
			emptyImage.setImageResource(R.drawable.empty_users_vector);
			emptySubtitle.setText("");
		}
	}

	/**
	 * Gives the same endpoints onCreate loads, with "invited" also mapped to the invited list. Any
	 * other action returns an empty string.
	 */
	public String buildUsersUrl() {
		if (action.equalsIgnoreCase("like")) {
			return AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId")
					+ "/" + accountDetails.optString("userId")
					+ "/" + feedId + "/likes/";
		} else if (action.equalsIgnoreCase("maybe")) {
			return AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId")
					+ "/" + accountDetails.optString("userId") + "/" + feedId + "/maybelist/";
		} else if (action.equalsIgnoreCase("going")) {
			return AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId")
					+ "/" + accountDetails.optString("userId") + "/" + feedId + "/goinglist/";
		} else if (action.equalsIgnoreCase("invite")) {
			return AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId")
					+ "/" + accountDetails.optString("userId") + "/" + feedId + "/invitedlist/";
		} else if (action.equalsIgnoreCase("invited")) {
			return AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId")
					+ "/" + accountDetails.optString("userId") + "/" + feedId + "/invitedlist/";
		}
		return "";
	}

	public ResponseCallback createLoadCallback() {
		return new LikesResponseCallback(this);
	}
	
	/**
	 * Sets result code 1 with the "count" extra but does not finish the activity itself.
	 */
	public void finishWithCount(){
		Intent intent = new Intent();
    	intent.putExtra("count",count);
    	setResult(1,intent);
	}
	
}
