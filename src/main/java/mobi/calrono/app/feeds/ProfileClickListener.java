/*
 * Opens a user's profile in FeedHomeActivity when a view tagged with that user's JSON is tapped,
 * unless searchText already equals that user_id, ignoring case. The intent carries the account
 * details, voterIds as status and the tagged data.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

class ProfileClickListener implements View.OnClickListener
{
	final FeedAdapter host;
	ProfileClickListener(FeedAdapter adapter)
	{
		host = adapter;
	}

	@Override
	public void onClick(View v) 
	{
		JSONObject dataObj = (JSONObject) v.getTag();
		if(!host.feedActivity.searchText.equalsIgnoreCase(dataObj.optString("user_id"))) //Avoid opening same profile
		{
			Intent profileIntent = new Intent(host.feedActivity, FeedHomeActivity.class);
			profileIntent.putExtra("accountDetailsDto", host.feedActivity.accountDetails.toString());
			profileIntent.putExtra("activity", "profile");
			profileIntent.putExtra("status", host.voterIds.toString());
			profileIntent.putExtra("data", dataObj.toString());
			host.feedActivity.startActivityForResult(profileIntent, FeedAdapter.TYPE_TWO_IMAGES);
		}
	}
}
