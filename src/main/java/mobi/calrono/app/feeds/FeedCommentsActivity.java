/*
 * Shows the comments on one feed post, or the discussion on an app report when the "appComment"
 * extra is set, and lets the user post, reply, delete and edit comments. onCreate reads the intent
 * extras, binds the views, fills the adapter from the cached comments, builds the URLs and then
 * starts the first fetch. That fetch and every post go through ServerRequestTask, with separate
 * handlers for the reply. New comments are shown at once under a temporary id before the server
 * answers. adapter.items, commentCount and pendingComments are shared by the send, delete and edit
 * paths, and commentCount is handed back to the caller through putResultData.
 */
package mobi.calrono.app.feeds;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.ChangeType;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.tagview.TaggableEditText;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedCommentsActivity extends FeedBaseActivity 
{
	ImageView sendButton;
	TaggableEditText commentText;
	RelativeLayout bottomLayout;
	RelativeLayout loadMoreButton;
	/**
	 * Index of the post in the caller's list; it is only echoed back in putResultData.
	 */
	int position;
	/**
	 * Shown in the toolbar title and returned to the caller: raised for each new top-level comment
	 * and lowered for each delete.
	 */
	int commentCount=0;
	ListView commentList;
	CommentListAdapter adapter;
	boolean loadingMore=false;
	/**
	 * Together with closed, this hides the input bar in updateVisibility.
	 */
	boolean disabled=false;
	boolean loadingComplete=false;
	/** The post owner's user id ("owner_id" of the comments reply); that user may manage every comment. */
	String draftText;
	boolean refreshing=true;
	SwipeRefreshLayout commentsRefresh;
	public View emptyView;
	TextView loaderText;
	private String stageIdKey="stageId";
	/**
	 * onActivityResult acts only on results that come back with this code.
	 */
	public int requestCode=2;
	/**
	 * sendComment keeps each locally built comment here under the same temp_id it sends to the
	 * server and gives to CommentPostCallback.
	 */
	public HashMap<String,JSONObject> pendingComments=new HashMap<String,JSONObject>();
	DatabaseHelper feedCache;
	View footerView;
	View headerView;
	JSONObject pushData;
	String feedId;
	String editedCommentId;
	String screenTitle;
	/**
	 * Switches the URLs, the request type, the title and the starting list between feed comments
	 * and the app discussion.
	 */
	boolean appComment=false;
	boolean closed;
	String commentsUrl;
	String fetchUrl;
	String commentId;
	/**
	 * 1 for fetching feed comments and 2 for the discussion; posts and edits always use 2.
	 */
	int requestType;
	String appId;
	String reportId;
	private String commentPostUrl;
	View dividerLine;
	RecyclerView suggestionsList;
	ProgressBar loaderProgress;	
	/**
	 * Static, so every instance passes the same value to setResult; 1 equals
	 * Activity.RESULT_FIRST_USER, not RESULT_OK.
	 */
	static int resultCode=1;
	String type;

	public FeedCommentsActivity() {
		super();
	}

	/**
	 * A discussion starts empty and waits for the fetch; feed comments first show whatever the
	 * database holds for feedId.
	 */
	private void setupAdapter() 
	{
		JSONArray comments=new JSONArray();
		if(appComment)
			adapter=new CommentListAdapter(this,new JSONArray());
		else
		{
			comments=DatabaseHelper.getInstance(getApplicationContext()).getFeedComments(feedId);
			adapter=new CommentListAdapter(this,comments);
		}

		// Posted, so it runs on the UI thread after this method has set the adapter.
		commentList.post(new CommentsHeaderRunnable(this));
		commentList.setAdapter(adapter);
		// Scrolls to the last row; a null cache result skips the scroll.
		if(comments!=null)
			commentList.setSelection(comments.length());
	}

	/**
	 * Callers append the count and ")" to this title, so three comments give screenTitle + "3)".
	 */
	private void loadScreenTitle() {
		if(appComment)
			screenTitle=getString(R.string.discussions_title);
		else
			screenTitle=getString(R.string.comments_title);
	}

	/**
	 * Needs feedId from readIntentExtras and must run before loadComments. For example, account
	 * "a1", user "u1" and feed "f9" give the fetch URL websiteUrl + "feeds/a1/u1/f9/comments/" and
	 * the post URL ending in "/comment/".
	 */
	private void initUrls() 
	{
		if(appComment)
		{
			commentsUrl= AppConstants.websiteUrl+"calrono/get-workflow-actions/";
			commentPostUrl=AppConstants.websiteUrl+"calrono/workflow-action/";
			requestType =2;
			fetchUrl=AppConstants.websiteUrl+"calrono/get-workflow-actions/";
		}
		else
		{
			commentsUrl=AppConstants.websiteUrl+"feeds/"+accountDetails
					.optString("accountId")+"/"+accountDetails.optString("userId")+"/"+feedId+"/comments/";
			fetchUrl=AppConstants.websiteUrl+"feeds/"+accountDetails
					.optString("accountId")+"/"+accountDetails.optString("userId")+"/"+feedId+"/comments/";
			commentPostUrl=AppConstants.websiteUrl+"feeds/"+accountDetails
					.optString("accountId")+"/"+accountDetails.optString("userId")+"/"+feedId+"/comment/";	
			requestType =1;
		}
	}

	private void updateVisibility() 
	{
		// The header is always hidden here; only the input bar depends on the flags.
		headerView.setVisibility(View.GONE);


		if(disabled||closed)
		{
			bottomLayout.setVisibility(View.GONE);
			dividerLine.setVisibility(View.GONE);
		}
		else
		{
			bottomLayout.setVisibility(View.VISIBLE);
			dividerLine.setVisibility(View.VISIBLE);
		}

	}

	private void readIntentExtras() 
	{
		position=getIntent().getIntExtra("position",0);
		commentCount=getIntent().getIntExtra("comment_count",0);
		disabled=getIntent().getBooleanExtra("disabled",false);
		appComment=getIntent().getBooleanExtra("appComment", false);

		appId=getIntent().getStringExtra("appId");

		reportId=getIntent().getStringExtra("reportId");

		type=getIntent().getStringExtra("type");
		closed=getIntent().getBooleanExtra("closed", false);		
		// A push payload takes precedence, and its "_id" becomes the feed id instead of the plain
		// "_id" extra.
		if(getIntent().getStringExtra("pushData")!=null)
		{
			pushData = AppHelper.parseJsonObject(getIntent().getStringExtra("pushData"));
			feedId=pushData.optString("_id");
		}
		else
			feedId=getIntent().getStringExtra("_id");
	}

	private void bindViews() 
	{	
		// The header and footer are inflated without a parent, so the load-more button, loader and
		// loader text are found in the header and not in the activity layout.
		headerView=getLayoutInflater().inflate(R.layout.feed_comments_header,null);
		headerView.setVisibility(View.GONE);

		emptyView=findViewById(R.id.empty);
		sendButton=(ImageView)findViewById(R.id.sendButton);
		commentList=(ListView)findViewById(R.id.commentList);
		commentText=(TaggableEditText)findViewById(R.id.commentText);
		bottomLayout=(RelativeLayout)findViewById(R.id.bottomLayout);
		suggestionsList=(RecyclerView)findViewById(R.id.suggestions_list1);
		commentsRefresh = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
		footerView=getLayoutInflater().inflate(R.layout.feed_footer_loader,null);
		loadMoreButton=(RelativeLayout)headerView.findViewById(R.id.button);
		loaderProgress=(ProgressBar)headerView.findViewById(R.id.loader);
		loaderText=(TextView)headerView.findViewById(R.id.tvLoader);
		dividerLine=findViewById(R.id.line);
		// Gives the tagging field the account and user it needs to fill the suggestion list.
		commentText.setFeedInfo(accountDetails.optString("accountId"), accountDetails.optString("userId"));
		commentText.setupSuggestions(suggestionsList, null);
	}

	
	@Override
	public String getScreenName() 
	{
		return AppConstants.ModuleNames.feedsModule;
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The launched screen returns the row position and the edited form as a JSON string. The
		// form is sent to that comment's own URL, and the handler gets the form and position to
		// update the row.
		if (requestCode == this.requestCode) 
		{
			if (resultCode == Activity.RESULT_OK) 
			{				
				int position = data.getIntExtra("position",0);
				JSONObject forms = AppHelper.parseJsonObject(data.getStringExtra("data"));
				if(forms!=null)
				{	
					JSONObject oldComment=adapter.items.optJSONObject(position);
					JSONObject params = new JSONObject();
					AppHelper.putJsonValue(params, "data", forms);
					commentId = oldComment.optString("_id");
					AppHelper.putJsonValue(params, "url", AppConstants.websiteUrl+"feeds/"+ 
							accountDetails.optString("accountId")+"/"+accountDetails.optString("userId")+
							"/"+feedId+"/comment/"+commentId+"/");
					ServerRequestTask postform = new ServerRequestTask(getApplicationContext(), 
							new CommentResponseHandler(this,forms,position), 2,accountDetails.optString("accountId"));
					postform.execute(new JSONObject[]{params});
				}
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// A first back press only closes the open tag suggestions.
		if(suggestionsList.getAdapter().getItemCount()>0)
			commentText.clearSuggestions();
		else
		{
			// The result is set before the discard dialog, so the caller gets the current count
			// even if the user then leaves through the dialog.
			putResultData();
			if(commentText.getText().toString().trim().equals(""))
				super.onBackPressed();
			else
				FeedUtils.showDiscardDialog(FeedCommentsActivity.this);
		}


	}


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		readIntentExtras();

		// Discussions skip this check; when feeds are unavailable the activity ends before any
		// layout is set.
		if (!appComment&&FeedFileUtils.isFeedsUnavailable(getApplicationContext(), getAccountId())) 
		{
			finish();
			return;
		}

		setContentView(R.layout.activity_feed_comment);
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		feedCache=DatabaseHelper.getInstance(getApplicationContext());
		bindViews();
		updateVisibility();
		// setupAdapter runs before initUrls; it needs only feedId, while loadComments needs the
		// URLs.
		setupAdapter();
		initUrls();
		loadScreenTitle();

		setupToolbar(screenTitle+String.valueOf(commentCount)+")",new FeedCommentsBackClickListener(this));			
		if(NetworkUtils.isNetworkAvailable(getApplicationContext()))
		{
			loadComments();	
			// Posted so the refresh spinner is set after the layout exists.
			commentsRefresh.post(new FeedCommentsRefreshRunnable(this));
		}
		else
			Toast.makeText(getApplicationContext(), R.string.no_connectivity, Toast.LENGTH_LONG).show();
		commentsRefresh.setOnRefreshListener(new FeedCommentsRefreshListener(this));


		sendButton.setOnClickListener(new CommentsLoadMoreClickListener(this));


		loadMoreButton.setOnClickListener(new CommentsLoadMoreListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getActionBarHelper().setTitleStyled(screenTitle+String.valueOf(commentCount)+")");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The server reply goes to CommentsResponseHandler. A discussion fetch also carries the
	 * account, user, app id and report id.
	 */
	public void loadComments()
	{
		try 
		{
			refreshing=true;
			JSONObject data = new JSONObject();				
			JSONObject params = new JSONObject();
			data.put("comment", "");
			params.put("url", commentsUrl);
			if(appComment)
				addCommonParams(data);
			params.put("data", data);
			ServerRequestTask loadComments = new ServerRequestTask(getApplicationContext(), new CommentsResponseHandler(this), requestType,accountDetails.optString("accountId"));
			loadComments.execute(new JSONObject[]{params});
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * appId and reportId are added only when they are non-empty, so a caller sees them as absent
	 * rather than blank.
	 */
	public void putResultData()
	{
		Intent intent = new Intent();
		intent.putExtra("comment_count", commentCount);
		intent.putExtra("position", position);
		intent.putExtra("_id", feedId);
		intent.putExtra("type", type);
		if(appId!=null&&!appId.equals(""))
			intent.putExtra("appId", appId);
		if(reportId!=null&&!reportId.equals(""))
			intent.putExtra("reportId", reportId);
		setResult(resultCode, intent);
	}
	
	/**
	 * Overwrites the cache entry for feedId with the whole current list as a JSON string.
	 */
	synchronized public void saveComments()
	{
		DatabaseHelper db=DatabaseHelper.getInstance(getApplicationContext());
		db.saveKeyValue(feedId,adapter.items.toString());
	}
	
	/**
	 * parentId names the comment being answered ("" for a top-level comment), and isDeleted turns
	 * the post into a delete request, which may have empty text.
	 */
	public void sendComment(String parentId,boolean isDeleted)
	{
		if(NetworkUtils.isNetworkAvailable(getApplicationContext()))
		{
			try
			{		
				if(commentText.getText().toString().trim().equalsIgnoreCase("")&&!isDeleted)
					Toast.makeText(getApplicationContext(), "Comment is empty", Toast.LENGTH_LONG).show();
				else
				{
					Editable text = commentText.getText();
					JSONArray tags = FeedUtils.getTaggedUsersJson(commentText);
					byte[] arr=commentText.getText().toString().getBytes();
					String commentBody = text.toString();
					try 
					{
						commentBody=new String (arr,"utf-8");	
					} 
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
					// The same temporary id goes into the request and the local copy so that the
					// reply can be matched to the row already shown.
					String tempId = DatabaseHelper.getInstance(getApplicationContext()).generateUuid();
					JSONObject data = new JSONObject();				
					JSONObject params = new JSONObject();
					JSONObject newComment = new JSONObject();	
											
					if(tags!=null&&tags.length()!=0)
					{
						data.put("tags", tags);
						newComment.put("tags", tags);
					}
					addCommonParams(data);
					
					if(parentId!=null&&!parentId.equals(""))
					{
						AppHelper.putJsonValue(data, "commentId", parentId);
					}
					if(isDeleted)
					{
						AppHelper.putJsonValue(data, "action", ChangeType.DELETE);
					}
					newComment.put("temp_id",tempId);
					data.put("temp_id", tempId);
					data.put("comment", commentBody);				
					params.put("url", commentPostUrl);
					params.put("data", data);
					// The request starts before the local list changes, so the comment appears
					// without waiting for the server.
					ServerRequestTask sendComment = new ServerRequestTask(getApplicationContext(), 
							new CommentPostCallback(this,tempId),2,accountDetails.optString("accountId"));
					sendComment.execute(new JSONObject[]{params});
					Date date=new java.util.Date();
					// Day-month-year with 24-hour time; Locale.US keeps the digits ASCII.
					String createdAt=new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.US).format(date).toString();
					AppHelper.putJsonValue(newComment, "comment", text.toString());
					AppHelper.putJsonValue(newComment,"createdAt",createdAt);
					AppHelper.putJsonValue(newComment, "owner", FeedUtils.buildUserJson(getApplicationContext(),accountDetails.optString("accountId")));
					AppHelper.putJsonValue(newComment.optJSONObject("owner"), "isNewComment",true);
					// Only new top-level comments are appended and counted; replies and deletes
					// are only tracked in pendingComments.
					if(!isDeleted&&parentId.equals(""))
					{
						adapter.items.put(newComment);
						commentCount++;
					}
					pendingComments.put(tempId, newComment);
					adapter.needsRefresh=false;
					adapter.notifyDataSetChanged();
					commentList.setSelection(adapter.items.length());
					// The first comment hides the header that shows "No comments yet" when the
					// count is zero.
					if(commentCount==1)
						loadMoreButton.setVisibility(View.GONE);
					toolbar.setTitle(screenTitle+String.valueOf(commentCount)+")");
					commentText.setText("");					
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(commentText.getApplicationWindowToken(), 0);
					adapter.scheduleRefresh();
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}			
		}
		else
			Toast.makeText(getApplicationContext(), "Sorry ! No Network Connectivity currently", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * The report id is sent under the "_id" key.
	 */
	void addCommonParams(JSONObject json)
	{
		AppHelper.putJsonValue(json, "accountId", accountDetails.optString("accountId"));
		AppHelper.putJsonValue(json,"userId", accountDetails.optString("userId"));
		AppHelper.putJsonValue(json, "appId",appId);
		AppHelper.putJsonValue(json, "_id",reportId);
	}

	public class DeleteCommentTask extends AsyncTask<String, Void,String>
	{
		public DeleteCommentTask() 
		{
			super();
		}

		@Override
		protected String doInBackground(String... commentId)
		{
			// No background work: the id is simply passed to onPostExecute, which changes the list
			// on the UI thread.
			return commentId[0];
		}

		@Override
		protected void onPostExecute(String item)
		{
			super.onPostExecute(item);
			JSONObject feedBlob;
			for(int i=0;i<adapter.items.length();i++)
			{
				feedBlob=adapter.items.optJSONObject(i);
				// Removes only the first comment whose id matches, ignoring case.
				if(feedBlob.optString("_id").equalsIgnoreCase(item))
				{
					List<Integer> positions = new ArrayList<>();
					positions.add(i);
					adapter.items=AppHelper.removeJsonIndices(positions, adapter.items);
					break;
				}
			}
			adapter.needsRefresh=false;
			// Lowered even when no row matched.
			commentCount--;
			// At zero the header comes back as a dark-grey "No comments yet" label.
			if(commentCount==0)
			{
				loadMoreButton.setVisibility(View.VISIBLE);
				loaderText.setText("No comments yet");
				loaderText.setTextColor(Color.parseColor("#323232"));
			}
			toolbar.setTitle(screenTitle+String.valueOf(commentCount)+")");
			adapter.scheduleRefresh();
			adapter.notifyDataSetChanged();
		}


	}
	
	class EditCommentTask extends AsyncTask<String, Void,String>
	{
		String commentText;
		EditCommentTask(String text) 
		{
			super();
			this.commentText=text;
		}

		@Override
		protected String doInBackground(String... commentId)
		{
			JSONObject feedBlob;
			// Replaces the text of the first comment whose id matches, ignoring case; if none
			// matches, nothing changes and onPostExecute still redraws.
			for(int i=0;i<adapter.items.length();i++)
			{
				feedBlob=adapter.items.optJSONObject(i);
				if(feedBlob.optString("_id").equalsIgnoreCase(commentId[0]))
				{
					AppHelper.putJsonValue(adapter.items.optJSONObject(i),"comment", commentText);
					break;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String item)
		{
			super.onPostExecute(item);
			adapter.needsRefresh=false;			
			adapter.notifyDataSetChanged();
			adapter.scheduleRefresh();
		}
	}
}
