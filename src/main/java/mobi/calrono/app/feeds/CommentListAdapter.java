/*
 * Binds a JSON array of comments to list rows and offers delete and edit actions on the viewer's
 * own comments. getView fills each row from one comment object and wires the name and overflow
 * icon to click listeners that hold this adapter. showCommentMenu builds the delete and edit
 * popup, and confirmDelete asks for confirmation only while the network is up. RemoveCommentTask
 * drops the matching entry, saves the comments, updates the count and title, and then posts a
 * delayed ResetFlagRunnable; notifyDataSetChanged also shows or hides the activity's empty view.
 */
package mobi.calrono.app.feeds;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.date.DateFormatter;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentListAdapter extends FeedListAdapter
{
	FeedCommentsActivity commentsActivity;
	int selectedPosition = 0;
	/**
	 * Set to false after a deletion, just before scheduleRefresh hands this adapter to
	 * ResetFlagRunnable with a two-second delay.
	 */
	boolean needsRefresh = true;
	/**
	 * Owner of the comment bound most recently by getView; it is overwritten on every row bind, so
	 * it only describes the last row drawn.
	 */
	JSONObject owner;
	
	CommentListAdapter(FeedCommentsActivity act, JSONArray data)
	{
		super(act, data);
		commentsActivity = act;
	}

	@Override
	public int getCount() 
	{
		return items.length();
	}

	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if(convertView==null)
		{
			LayoutInflater inflater = (LayoutInflater) commentsActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.feed_comment_list,parent,false);
		}

		JSONObject current = items.optJSONObject(position);
		owner = current.optJSONObject("owner");

		TextView nameTv = (TextView) convertView.findViewById(R.id.tvName);
		TextView designationTv = (TextView) convertView.findViewById(R.id.tvSecondName);
		TextView comment = (TextView) convertView.findViewById(R.id.tvComment);
		TextView dateTime = (TextView) convertView.findViewById(R.id.tvDateTime);
		ImageView commentdeleteMenu = (ImageView) convertView.findViewById(R.id.overflow_menu);
		
		View profileView = convertView.findViewById(R.id.profileSection);
		nameTv.setText(owner.optString("name"));
		
		SpannableString commentText = null;
		// With a non-empty tags array the text is built as spans with clickable tags, and
		// LinkMovementMethod makes those spans respond to touches; otherwise the plain comment is
		// shown and commentText stays null.
		if(current.optJSONArray("tags") != null && current.optJSONArray("tags").length()>0)
		{
			commentText = FeedUtils.buildFeedText(this.commentsActivity, current, this.commentsActivity.accountDetails, false);
			comment.setText(commentText);
			comment.setMovementMethod(LinkMovementMethod.getInstance());
		}
		else
		{
			comment.setText(current.optString("comment"));
		}
		
		// Must run after the branch above because it reads the text just set; it also gets
		// commentText, which is null in the untagged case.
		comment.setText(FeedUtils.linkifyHashtags(commentsActivity,commentText,comment.getText().toString(),this.commentsActivity.accountDetails));
		
		//Special handling of newly added comments before refresh
		if(owner.has("isNewComment") && owner.optBoolean("isNewComment"))
		{
			// For such a comment the designation summary comes from the signed-in account's
			// accountId instead of the owner object.
			designationTv.setText(FeedUtils.getDesignationSummary(this.commentsActivity,this.commentsActivity.accountDetails.optString("accountId")));
		}
		else
		{
			FeedUtils.showDesignations(owner, designationTv);
		}

		
		try 
		{
			// createdAt is normalised to the dd-MM-yyyy HH:mm:ss pattern, parsed with Locale.US,
			// then shown as relative time; on a parse failure the date view is left unchanged.
			Date rawDateTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.US).parse(FeedDateUtils.formatCreatedAt(current.optString("createdAt")));
			dateTime.setText(DateFormatter.formatRelative(rawDateTime));
		} 
		catch (ParseException e) 
		{
			e.printStackTrace();
		}

		FeedUtils.bindProfilePic(profileView, owner);
		JSONObject profileData = new JSONObject();
		AppHelper.putJsonValue(profileData,"user_id", owner.optString("_id"));
		AppHelper.putJsonValue(profileData,"name", owner.optString("name"));
		AppHelper.putJsonValue(profileData,"following", true);
		AppHelper.putJsonValue(profileData,"designations", owner.optString("designations"));
		AppHelper.putJsonValue(profileData,"profile_pic_thumbnail", owner.optString("profile_pic_thumbnail"));
		
		if(isOwnComment(current))
		{
			commentdeleteMenu.setVisibility(View.VISIBLE);
			commentdeleteMenu.setTag(position);
			commentdeleteMenu.setOnClickListener(createMenuListener(current));
		}
		else
		{
			commentdeleteMenu.setVisibility(View.INVISIBLE);
		}
		nameTv.setTag(profileData);
		nameTv.setOnClickListener(new UserTagClickListener(this));
		
		return convertView;
	}
	
	/**
	 * True when the owner's _id matches the account's userId, ignoring case, or when that userId
	 * equals the activity's draftText.
	 */
	private boolean isOwnComment(JSONObject dto)
	{
		JSONObject ownerObj = dto.optJSONObject("owner");
		if(ownerObj.optString("_id").equalsIgnoreCase(this.commentsActivity.accountDetails.optString("userId")) ||
		this.commentsActivity.accountDetails.optString("userId").equalsIgnoreCase(this.commentsActivity.draftText))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * The dialog's confirm action goes to a CommentDeleteClickListener carrying dataObj; with no
	 * network only a toast appears and nothing is deleted.
	 */
	public void confirmDelete(JSONObject dataObj)
	{
		if(NetworkUtils.isNetworkAvailable(commentsActivity.getApplicationContext()))
	    {	    	
			FeedUtils.showDialogWithCancel(commentsActivity,this.commentsActivity.getString(R.string.delete_assurance_prompt), R.drawable.icon_delete_header, this.commentsActivity.getResources().getColor(R.color.logout_header), new CommentDeleteClickListener(this,dataObj),null,this.commentsActivity.getString(R.string.delete)); 
	    }
		else
		{
			 Toast.makeText(commentsActivity.getApplicationContext(), commentsActivity.getString(R.string.network_not_available), Toast.LENGTH_LONG).show();
		}
	}
	
	public class RemoveCommentTask extends AsyncTask<String, Void, String>
	{
		private JSONArray remaining;

		@Override
		protected String doInBackground(String... params) 
		{
			// Takes the first entry whose _id equals params[0], ignoring case, and builds a new
			// array without that index; with no match, remaining stays null.
			for(int i=0; i<items.length(); i++)
			{
				JSONObject current = items.optJSONObject(i);
				if(current.optString("_id").equalsIgnoreCase(params[0]))
				{
					List<Integer> indexesToRemove = new ArrayList<Integer>();
					indexesToRemove.add(i);
					remaining = AppHelper.removeJsonIndices(indexesToRemove,items);
					break;
				}
			}
			return null;
		}
		@Override
        protected void onPostExecute(String result) 
        {
            super.onPostExecute(result);
            if(remaining != null)
            {
            	items = remaining;
            	commentsActivity.saveComments();
            }
            needsRefresh = false;
			notifyDataSetChanged();

			//update comment count
			commentsActivity.commentCount --;
			// commentCount was decremented above whether or not an entry was removed; at zero the
			// load-more button is shown and the loader text is cleared.
			if(commentsActivity.commentCount == 0)
			{
				commentsActivity.loadMoreButton.setVisibility(View.VISIBLE);
				commentsActivity.loaderText.setText("");
				commentsActivity.loaderText.setTextColor(Color.parseColor("#323232"));
			}

			// The count and a closing parenthesis are appended to screenTitle; for example, a
			// count of 4 appends "4)".
			commentsActivity.toolbar.setTitle(commentsActivity.screenTitle+String.valueOf(commentsActivity.commentCount)+")");
			scheduleRefresh();
        }
	}
	
	/**
	 * Item clicks go to PopupMenuItemListener with dto and commentpos; item 0 is titled delete and
	 * item 1 edit, and the method always returns false.
	 */
	@SuppressLint("NewApi")
	final boolean showCommentMenu(View v, JSONObject dto, int commentpos) 
	{
		PopupMenu popup = new PopupMenu(commentsActivity,v);
		popup.setOnMenuItemClickListener(new PopupMenuItemListener(this, dto,commentpos));

		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.US);
		Calendar cal = Calendar.getInstance();
		Date entryTime;
		long diff = 0;
		
		try 
		{
			entryTime = format.parse(FeedDateUtils.formatCreatedAt(dto.optString("createdAt")));
			// Age in whole minutes, truncated: a comment created 90 seconds ago gives 90000 / 1000
			// / 60 = 1. If parsing fails, diff stays 0.
			diff = (cal.getTime().getTime() - entryTime.getTime())/1000/60;
		} catch (Exception e) 
		{
			e.printStackTrace();
		}

		popup.inflate(R.menu.feed_popup_delete);
		popup.getMenu().getItem(0).setTitle(R.string.delete);
		popup.getMenu().getItem(1).setTitle(R.string.edit);

		// Edit is hidden for app comments; otherwise it shows only on the viewer's own comment
		// with diff under 2, so 1 minute qualifies and 2 does not.
		if(commentsActivity.appComment)
		{
			popup.getMenu().getItem(1).setVisible(false);
		}
		else if(diff<2 && dto.optJSONObject("owner").optString("_id").equalsIgnoreCase(commentsActivity.accountDetails.optString("userId")))
		{
			popup.getMenu().getItem(1).setVisible(true);
		}
		else
		{
			popup.getMenu().getItem(1).setVisible(false);
		}

		popup.show();

		return false;
	}
	
	public View.OnClickListener createMenuListener(JSONObject dataObj) 
	{
		return new CommentMenuClickListener(this,dataObj);
	}
	
	/**
	 * Sends the comment JSON, its position and the account id; the result returns to
	 * commentsActivity under its requestCode.
	 */
	public void openEditor(JSONObject commentdto, int commentpos)
	{
		Intent editorIntent = new Intent(commentsActivity, FeedCommentEditActivity.class);
		editorIntent.putExtra("data", commentdto.toString());
		editorIntent.putExtra("position", commentpos);
		editorIntent.putExtra("activity", "comment");
		editorIntent.putExtra("accountId",this.commentsActivity.accountDetails.optString("accountId"));

		commentsActivity.startActivityForResult(editorIntent, commentsActivity.requestCode);
	}
	
	// Posts a delayed refresh of the list
	public void scheduleRefresh()
	{
		// new Handler() binds to the calling thread's looper; here it is called from
		// onPostExecute, so the runnable runs on the main thread.
		new Handler().postDelayed(new ResetFlagRunnable(this), 2000);
	}
	
	@Override
	public void notifyDataSetChanged() 
	{
		super.notifyDataSetChanged();
		
		if(getCount() < 1)
		{
			commentsActivity.emptyView.setVisibility(View.VISIBLE);
		}
		else
		{
			commentsActivity.emptyView.setVisibility(View.GONE);
		}
	}

}
