/*
 * Opens a group's home feed: the GroupInfo tag that bindGroup put on the header is saved through
 * the holder's group store, then FeedHomeActivity starts for result code 9 with the account
 * details, voter ids, "group" mode and group id.
 */
package mobi.calrono.app.feeds.adapter;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.feeds.FeedHomeActivity;
import mobi.calrono.app.feeds.GroupInfo;

class GroupOpenListener implements View.OnClickListener {
	/** Parent ViewHolder */
	final FeedViewHolder holder;

	GroupOpenListener(FeedViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		GroupInfo group=(GroupInfo)v.getTag();
		holder.feedState.saveGroup(group);
		Intent intent=new Intent(holder.activity, FeedHomeActivity.class);
		intent.putExtra("accountDetailsDto", holder.feedData.feedActivity.accountDetails.toString());
		intent.putExtra("status", holder.activity.feedAdapter.voterIds.toString());
		intent.putExtra("activity", "group");
		intent.putExtra("group_id", group.getGroupId());

		holder.activity.startActivityForResult(intent, 9);
	}
}
