/*
 * Opens the feed home screen for a tapped channel or group row, passing the account details and
 * the item's id. The request code for the result depends on the feed type.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    private final FeedGroups activity;

    GroupItemClickListener(FeedGroups activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows whose id is 0 are handled; any other id is ignored.
        if (id == 0) {
            Intent intent = new Intent(activity, FeedHomeActivity.class);
            intent.putExtra("accountDetailsDto", activity.accountDetails.toString());

            if (activity.feedType.equalsIgnoreCase("channel")) {
                // Positions are shifted by one, so position 1 reads postList index 0; a row with
                // an empty id opens nothing.
                if (!activity.channelAdapter.postList.get(position - 1).getId().equals("")) {
                    intent.putExtra("activity", "channel");
                    intent.putExtra("channel_id", activity.channelAdapter.postList.get(position - 1).getId());
                    activity.startActivityForResult(intent, FeedGroups.REQUEST_CHANNEL_VIEW);
                }
            } else if (activity.feedType.equalsIgnoreCase("group")) {
                // Groups use the group adapter's list with the same shift and empty-id check.
                if (!activity.groupAdapter.channelList.get(position - 1).getGroupId().equals("")) {
                    intent.putExtra("activity", "group");
                    intent.putExtra("group_id", activity.groupAdapter.channelList.get(position - 1).getGroupId());
                    activity.startActivityForResult(intent, FeedGroups.REQUEST_GROUP_VIEW);
                }
            }
        }
    }
}
