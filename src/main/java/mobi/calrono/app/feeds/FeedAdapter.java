/*
 * Drives a feed list. Each row is a JSON item whose type and attachments choose one of the layouts
 * in layoutIds, and a matching FeedViewHolder is created once per inflated view and rebound on
 * every getView. Deleting, disabling and enabling posts change the local item array, record the id
 * in deletedIds or disabledIds, and send a request to a URL built from the account and user ids.
 * Every notifyDataSetChanged also updates the activity's empty, error and progress views according
 * to how many items remain.
 */
package mobi.calrono.app.feeds;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.adapter.AudioItemHolder;
import mobi.calrono.app.feeds.adapter.DoubleImageHolder;
import mobi.calrono.app.feeds.adapter.EventViewHolder;
import mobi.calrono.app.feeds.adapter.FeedViewHolder;
import mobi.calrono.app.feeds.adapter.GalleryViewHolder;
import mobi.calrono.app.feeds.adapter.GalleryMoreViewHolder;
import mobi.calrono.app.feeds.adapter.MultiDocViewHolder;
import mobi.calrono.app.feeds.adapter.SingleDocViewHolder;
import mobi.calrono.app.feeds.adapter.SingleImageHolder;
import mobi.calrono.app.feeds.adapter.TripleImageHolder;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class FeedAdapter  extends FeedListAdapter implements Animation.AnimationListener {
	  
 public FeedBaseActivity feedActivity;
 String imageBaseUrl;

 public static int TYPE_SINGLE_IMAGE = 1;
  public static int TYPE_TWO_IMAGES = 2;
  public static int TYPE_EVENT = 6;
  public static int TYPE_POLL = 7;
   /**
    * Download tasks keyed by string, exposed through getMediaHolders so view holders can share
    * them; documentHolders does the same for file-size tasks.
    */
   private HashMap<String,FileDownloadTask> mediaHolders = new HashMap<String,FileDownloadTask>();
   
  public JSONArray voterIds = new JSONArray();
  private HashMap<String,FileSizeProgressTask> documentHolders = new HashMap<String,FileSizeProgressTask>();
 
   /**
    * Ids of posts deleted through this adapter, in deletion order; a post with no _id is recorded
    * by its temp_id.
    */
   JSONArray deletedIds = new JSONArray();
   /**
    * Ids of posts disabled here; enabling a post removes every copy of its id.
    */
   JSONArray disabledIds = new JSONArray();
   /**
    * Owner id of the most recently bound row that has an owner; each such getView call overwrites
    * it.
    */
   String ownerId = "";


  DatabaseHelper cache;
  public boolean isGroupFeed;
    public String feedKey;
    public boolean ready;
  /**
   * Layout for each view type, indexed by getItemViewType: 0 and 1 share one layout, 2 to 12
   * follow types 2 to 12, and index 13 is never returned by getItemViewType. Its length, 14, is
   * also the view type count.
   */
  public static final int[] layoutIds = { R.layout.feed_new_item_one,
          R.layout.feed_new_item_one, R.layout.feed_new_item_two,
          R.layout.feed_new_item_three, R.layout.feed_new_item_four, R.layout.feed_new_item, R.layout.feed_new_item_event,
          R.layout.feed_item_poll, R.layout.new_poll_reult, R.layout.feed_audio, R.layout.bdc, R.layout.feed_single_documents, R.layout.feed_multiple_documents,
          R.layout.feed_video_display
  };

  public HashMap<String, GroupInfo> postHolders;
  public HashMap<String, ChannelInfo> groupInfos;
  public HashMap<String, GroupMember> groupHolders;

  Animation animation;
 public boolean active;

    /**
     * The activity's accountDetails must already hold accountId and userId, because both the image
     * base URL and the later request URLs are built from them.
     */
    public FeedAdapter(FeedBaseActivity activity,JSONArray items, String feedKey, boolean isGroupFeed) {
		super(activity,items);
        this.feedKey  = feedKey;
        this.isGroupFeed = isGroupFeed;
        this.feedActivity = activity;
		this.items = items;
        ready = true;
		imageBaseUrl = AppConstants.websiteUrl + "feeds/" + feedActivity.accountDetails.optString("accountId") + "/"+activity.accountDetails.optString("userId") +"/image/";
        groupInfos=new HashMap<String,ChannelInfo>();
        postHolders=new HashMap<String,GroupInfo>();
        cache  = DatabaseHelper.getInstance(activity.getApplicationContext());
		active = true;
	}
    /**
     * The id is read before the row is removed, because afterwards the position no longer points
     * at that item. getString throws when _id is missing, which falls back to temp_id.
     * FeedUtils.currentDialog must be set, as it is dismissed last.
     */
    final void deleteItem(int position) {
        String dataId = "";
        try {
            dataId = items.optJSONObject(position).getString("_id");
        } catch (JSONException e) {
            e.printStackTrace();
            dataId = items.optJSONObject(position).optString("temp_id");
        }
        try {
            feedActivity.postCache.remove(dataId);
        } catch(Exception e) { e.printStackTrace();}
        deletedIds.put(dataId);
        deletePost(dataId);
        cache.startUpdateTask(dataId);
        List<Integer> removedList = new ArrayList<Integer>();
        removedList.add(position);
        // Rebuilds items without this one index. The refresh that follows also updates the empty
        // and progress views.
        items = AppHelper.removeJsonIndices(removedList, items);
        notifyDataSetChanged();
        FeedUtils.currentDialog.dismiss();
    }
    /**
     * Matches the item's owner _id against the logged-in userId, ignoring case. The item must
     * carry an owner object, or this throws.
     */
    public boolean isOwner(int position) {
        if (items.optJSONObject(position).optJSONObject("owner").optString("_id").equalsIgnoreCase(feedActivity.accountDetails.optString("userId"))) { return true; }
        else return false;

    }
    public HashMap<String,FileSizeProgressTask> getDocumentHolders() {
        return documentHolders;
    }
	public HashMap<String,FileDownloadTask> getMediaHolders() {
		return mediaHolders;
	}
	/**
	 * Checks run in a fixed order, so audios win over docs and docs over images: a post with
	 * audios and three images is type 9. Docs give 12 when there is more than one, else 11, even
	 * for an empty array. Otherwise the post's image count picks the type: none or an empty array
	 * gives 0, 1 to 4 give 1 to 4, and 5 or more give 5. Events give 6, polls give 7 until voted
	 * and 8 after, and anything else ends at -1.
	 */
	@Override
    public int getItemViewType(int position)
	{
        if (((items.optJSONObject(position).optString("type").equals("post") && (items.optJSONObject(position).optJSONArray("audios")) != null ))) { return 9; }
        else if (((items.optJSONObject(position).optString("type").equals("post") && (items.optJSONObject(position).optJSONArray("docs")) != null ))) {
            if (items.optJSONObject(position).optJSONArray("docs").length() > 1)
            { return 12; }
            else {return 11; }
        }
		 else if (((items.optJSONObject(position).optString("type").equals("post") && ((items.optJSONObject(position).optJSONArray("images")) == null || items.optJSONObject(position).optJSONArray("images").length() == 0)))) {return 0; }

		else if (((items.optJSONObject(position).optString("type").equals("post") && items.optJSONObject(position).optJSONArray("images").length() == 1))) {return 1; }		 
		
		else if (((items.optJSONObject(position).optString("type").equals("post") && items.optJSONObject(position).optJSONArray("images").length() == 2))) {return 2; }
		else if (((items.optJSONObject(position).optString("type").equals("post") && items.optJSONObject(position).optJSONArray("images").length() == 3))) {return 3; }
		else if (((items.optJSONObject(position).optString("type").equals("post") && items.optJSONObject(position).optJSONArray("images").length() == 4))) {return 4; }
		else if (((items.optJSONObject(position).optString("type").equals("post") && items.optJSONObject(position).optJSONArray("images").length() > 4)) ) {return 5; }
		 else if(items.optJSONObject(position).optString("type").equals("event"))  { return 6 ; }
		 else if(items.optJSONObject(position).optString("type").equals("poll") && items.optJSONObject(position).optBoolean("voted") == false) { return 7; }
		 
		else if(items.optJSONObject(position).optString("type").equals("poll") && items.optJSONObject(position).optBoolean("voted") ==  true) { return 8; }
        else if(items.optJSONObject(position).optString("type").equals(10)) { return 10; }
		 

		else return -1;
	}
	/**
	 * Builds the holder for a view type: 7 and 8 share PollItemView, and 0 and 10 share the plain
	 * FeedViewHolder. A type with no case gives null.
	 */
	static class ViewHolderFactory {
		public static FeedViewHolder create(FeedBaseActivity activity,FeedAdapter adapter, int viewType) {
			FeedViewHolder holder = null;
			switch(viewType) {
				case 1: holder = new SingleImageHolder(activity,adapter);
						break;
				case 2: holder = new DoubleImageHolder(activity,adapter);
						break;
				case 3: holder = new TripleImageHolder(activity,adapter);
						break;	
				case 4: holder = new  GalleryViewHolder(activity,adapter);
						break;
				case 5: holder = new  GalleryMoreViewHolder(activity,adapter);
						break;
				case 6: holder = new EventViewHolder(activity,adapter);
						break;
				case 7: holder = new PollItemView(activity,adapter);
						break;
				case 8: holder = new PollItemView(activity,adapter);
						break;
				case 0: holder = new FeedViewHolder(activity,adapter);
						break;
                case 10: holder = new FeedViewHolder(activity,adapter);
                    break;
				case 9: holder = new AudioItemHolder(activity,adapter);
					    break;
                case 11: holder = new SingleDocViewHolder(activity,adapter);
                     break;
                case 12: holder = new MultiDocViewHolder(activity,adapter);
                     break;

			}
			return holder;
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Rows of type -1 get a fresh hidden empty view instead of a bound layout; Android
		// adapters also treat -1 as a type whose views are not recycled.
		int viewType = getItemViewType(position);
		if(viewType >= 0){
            JSONObject dataObject = items.optJSONObject(position);
            JSONObject owner = dataObject.optJSONObject("owner");
            if(owner != null)  {

                if(dataObject.has("postedIn")) {
                   ownerId = owner.optString("_id");
                }
                else {
                    ownerId = owner.optString("_id");
                }
            }
            convertView =  bindView(convertView, viewType,position,dataObject);
        }
        else {
             convertView = new View(feedActivity);
             convertView.setVisibility(View.GONE);
        }
        return convertView;
	}
    /**
     * A recycled convertView already carries its holder as its tag, and ListView only passes back
     * views of the same type, so the layout and holder are created only when v is null. Either way
     * the holder is rebound with this position's item and click listeners, because a recycled view
     * still shows the previous row's data.
     */
    View bindView(View v,int viewType,int position,JSONObject jsonDataObject) {
        if(v == null){
            Log.v("calrono","ConvertView null.. @ " + position + " with type " + viewType);
            v = feedActivity.getLayoutInflater().inflate(layoutIds[viewType], null,false);
            final FeedViewHolder holder = ViewHolderFactory.create(feedActivity,this,viewType);
            holder.bindViews(v);
            v.setTag(holder);
        }
        FeedViewHolder holder = (FeedViewHolder) v.getTag();
        holder.bindItem(position,jsonDataObject);
        holder.setClickListeners(position);
        return v;
    }
	@Override
	public int getViewTypeCount()
	{
		return layoutIds.length;
	}
	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	
    public View.OnClickListener getMenuListener() {
        return   new FeedItemClickListener(this);
    }
    /**
     * Creates a new listener for this row position on every call.
     */
    public View.OnClickListener getActionListener(int position) {
        return  new ItemClickListener(this,position);
    }
    /**
     * Clicks go to a FeedMenuItemClickListener holding this adapter, the row position and the
     * menu. The toggle title at item 1 is set after show(), and the method always returns false.
     */
    @SuppressLint("NewApi")
    boolean showPostMenu(View v,final int position) {
        PopupMenu menu = new PopupMenu(feedActivity, v);
        menu.setOnMenuItemClickListener(new FeedMenuItemClickListener(this,position,menu));
            
        menu.inflate(R.menu.feed_popup_delete);
        menu.show();

        // If post is marked as disabled then display enable option else display disable option

        if (items.optJSONObject(position).optBoolean("disabled")) {
            menu.getMenu().getItem(1).setTitle(R.string.enable);
        } else {
            menu.getMenu().getItem(1).setTitle(R.string.disable);
        }
        return false;

    }
    public View.OnClickListener getOwnerListener() {
        return new ProfileClickListener(this);
    }
    /**
     * Takes the post id the same way deleteItem does, from _id or else temp_id. Only a state equal
     * to "disable", ignoring case, disables; any other string enables. Enabling rebuilds
     * disabledIds without the id, e.g. ["a","b","a"] becomes ["b"] when "a" is enabled.
     */
    void setPostState(int position, String state) {
        String postId = "";
        try {
            postId = items.optJSONObject(position).getString("_id");
        } catch (JSONException e) {
            e.printStackTrace();
            postId = items.optJSONObject(position).optString("temp_id");
        }
        if (state.equalsIgnoreCase("disable")) {
            sendPostAction(postId, "disable");
            // The local flag changes right after the request is started, so the rows and the menu
            // title follow it at once.
            AppHelper.putJsonValue(items.optJSONObject(position), "disabled", true);
            disabledIds.put(postId);
            notifyDataSetChanged();
        } else {
            sendPostAction(postId, "enable");
            AppHelper.putJsonValue(items.optJSONObject(position), "disabled", false);
            notifyDataSetChanged();
            JSONArray temp = disabledIds;
            disabledIds = new JSONArray();
            for  (int i = 0; i<temp.length();i++) {
                if (!temp.optString(i).equalsIgnoreCase(postId)) {
                    disabledIds.put(temp.optString(i));
                }
            }

        }
    }
    public View.OnClickListener getMoreListener() {
        return new CommentClickListener(this);
    }




    /**
     * Sends the delete as a URL of the form websiteUrl/feeds/accountId/userId/postId/delete/,
     * wrapped in a JSON object under "url". Nothing here checks the response.
     */
    public void deletePost(String postId) {
        JSONObject requestData = new JSONObject();
        String url = AppConstants.websiteUrl + "feeds/" + feedActivity.accountDetails.optString("accountId")+"/"+feedActivity.accountDetails.optString("userId")+"/"+postId+"/delete/";
        AppHelper.putJsonValue(requestData, "url", url);

        new ServerRequestTask(feedActivity.getApplicationContext(), 1, feedActivity.accountDetails.optString("accountId")).execute(requestData);
    }
    /**
     * Uses the same URL scheme as deletePost with the action as the last segment, e.g.
     * .../postId/disable/ or .../postId/enable/.
     */
    public void sendPostAction(String postId, String action) {
        JSONObject requestData = new JSONObject();
        String url = AppConstants.websiteUrl + "feeds/" + feedActivity.accountDetails.optString("accountId")+"/"+feedActivity.accountDetails.optString("userId")+"/"+postId+"/"+action+"/";
        AppHelper.putJsonValue(requestData, "url", url);
        new ServerRequestTask(feedActivity.getApplicationContext(), 1, feedActivity.accountDetails.optString("accountId")).execute(requestData);
    }
    /**
     * After the base refresh, an empty list shows the empty message and the error view, with the
     * empty title hidden while no network is available. The progress view, when present, is shown
     * only once there are at least 15 items, so 14 items hide it. When items is null, only the
     * base refresh runs.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (items != null) {
            if (items.length() == 0) {
                feedActivity.showEmptyMessage();
                feedActivity.errorView.setVisibility(View.VISIBLE);
                if (!NetworkUtils.isNetworkAvailable(feedActivity.getApplicationContext())) {
                    feedActivity.emptyTitle.setVisibility(View.INVISIBLE);
                }
                else feedActivity.emptyTitle.setVisibility(View.VISIBLE);


            } else {
                feedActivity.errorView.setVisibility(View.INVISIBLE);
            }
            if (items.length() < 15 && feedActivity.progressView != null) {
                feedActivity.progressView.setVisibility(View.INVISIBLE);
            } else if (feedActivity.progressView != null) {
                feedActivity.progressView.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public void onAnimationEnd(Animation animation) {
    }
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    @Override
    public void onAnimationStart(Animation animation) {
    }
    /**
     * Scans voterIds in order, ignoring case; user must not be null.
     */
    public boolean hasVoted(String user) {
         for (int i = 0 ;i<voterIds.length();i++) {
               if (user.equalsIgnoreCase(voterIds.optString(i))) {
                  return true;
               }
         }
        return false;
    }
    public void setActive(boolean active) {
        this.active = active;
    }
}
