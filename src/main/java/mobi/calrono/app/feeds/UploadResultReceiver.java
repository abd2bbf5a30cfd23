/*
 * Handles an upload result broadcast for FeedHomeActivity, keyed by its filepath extra. It records
 * success or failure on the matching posts, removes that path from the adapter's voterIds and the
 * activity's statuses, drops its task from the document holder map and redraws the feed.
 */
package mobi.calrono.app.feeds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import org.json.JSONArray;

class UploadResultReceiver extends BroadcastReceiver
{

	final FeedHomeActivity activity;

	UploadResultReceiver(FeedHomeActivity act)
	{
		activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		try
		{
			// Any status other than success, not only failed, marks the posts as not present.
			if(intent.getStringExtra("status").equals("success"))
			{
				activity.markPostsLocallyPresent(intent,"true");
				activity.completeIds.put(intent.getStringExtra("filepath"));
			}
			else
			{
				activity.markPostsLocallyPresent(intent,"false");
			}
			
			// Both arrays are rebuilt with every entry that is not equal to filepath, ignoring
			// case.
			JSONArray newIds = new JSONArray();
			for(int i=0;i<activity.feedAdapter.voterIds.length();i++)
			{
				if(!intent.getStringExtra("filepath").equalsIgnoreCase((String)activity.feedAdapter.voterIds.get(i)))
				{
					newIds.put(activity.feedAdapter.voterIds.get(i)); 
				}
			}

			activity.feedAdapter.voterIds = newIds;

			JSONArray newStatuses = new JSONArray();
			for(int i=0;i<activity.statuses.length();i++)
			{
				if(!intent.getStringExtra("filepath").equalsIgnoreCase(activity.statuses.optString(i)))
				{
					newStatuses.put(activity.statuses.optString(i)); 
				}
			}

			activity.statuses = newStatuses;
			
			if(activity.feedAdapter.getDocumentHolders().get(intent.getStringExtra("filepath"))!=null)
			{
				// Only a failed status cancels a still-running task; the map entry is removed
				// either way.
				if(intent.getStringExtra("status").equals("failed"))
				{
					if(activity.feedAdapter.getDocumentHolders().get(intent.getStringExtra("filepath")).getStatus() == AsyncTask.Status.RUNNING)
					{
						activity.feedAdapter.getDocumentHolders().get(intent.getStringExtra("filepath")).cancel(true);
					}
				}
				
				activity.feedAdapter.getDocumentHolders().remove(intent.getStringExtra("filepath"));
			}

			activity.feedAdapter.notifyDataSetChanged();
		}
		catch(Exception ex)
		{
			// Any exception, such as a missing extra, skips all remaining steps, including the
			// redraw.
			ex.printStackTrace();
		}
	}
}
