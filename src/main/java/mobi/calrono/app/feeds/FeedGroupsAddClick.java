/*
 * Starts the create screen that matches the list type, each for a result. A feed type of channel
 * in any letter case opens NewChannelActivity, and group opens NewGroupActivity; both receive the
 * account details as a JSON string and the mode create.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

class FeedGroupsAddClick implements View.OnClickListener {
    final FeedGroups groups;

    FeedGroupsAddClick(FeedGroups groups) {
        this.groups = groups;
    }

    @Override
    public void onClick(View v) {
        // Any other feed type leaves the click without effect.
        if (groups.feedType.equalsIgnoreCase("channel")) {
            Intent createChannelIntent = new Intent(groups, NewChannelActivity.class);
            createChannelIntent.putExtra("accountDetailsDto",
                    groups.accountDetails.toString());
            createChannelIntent.putExtra("mode", "create");
            // The distinct request code lets FeedGroups tell a created channel from a created
            // group when the result comes back.
            groups.startActivityForResult(createChannelIntent, FeedGroups.REQUEST_CREATE_CHANNEL);
        } else if (groups.feedType.equalsIgnoreCase("group")) {
            Intent createGroupIntent = new Intent(groups, NewGroupActivity.class);
            createGroupIntent.putExtra("accountDetailsDto",
                    groups.accountDetails.toString());
            createGroupIntent.putExtra("mode", "create");
            groups.startActivityForResult(createGroupIntent, FeedGroups.REQUEST_CREATE_GROUP);
        }
    }
}
