/*
 * Sends the users picked in InviteSelectionActivity to FeedLikesActivity. It builds a JSON array
 * from them and passes it with the account details, the item id and an action that depends on the
 * selection context.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

import org.json.JSONArray;

class InviteDoneClickListener implements View.OnClickListener {
    final InviteSelectionActivity activity;

    InviteDoneClickListener(InviteSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens while the counter text is blank.
        if (!activity.selectedCount.getText().toString().trim().equalsIgnoreCase("")) {
            JSONArray out = new JSONArray();
            // The array holds one entry per selected id, in the map's key iteration order.
            for (String mapKey : this.activity.selectedUsers.keySet()) {
                out.put(activity.selectedUsers.get(mapKey));
            }
            Intent feedIntent = new Intent(activity, FeedLikesActivity.class);
            feedIntent.putExtra("accountDetailsDto", activity.accountDetails.toString());
            feedIntent.putExtra("data", out.toString());
            feedIntent.putExtra("_id", activity.id);
            // The context maps to an action: event to invited, poll to poll_invite, channel to
            // channel_invite, group and groupMembers to group_invite, and apps to apps. Any other
            // value sends no action extra.
            if (activity.action.equalsIgnoreCase("event")) {
                feedIntent.putExtra("action", "invited");
            } else if (activity.action.equalsIgnoreCase("poll")) {
                feedIntent.putExtra("action", "poll_invite");
            } else if (activity.action.equalsIgnoreCase("channel")) {
                feedIntent.putExtra("action", "channel_invite");
            } else if (activity.action.equalsIgnoreCase("group")) {
                feedIntent.putExtra("action", "group_invite");
            } else if (activity.action.equalsIgnoreCase("groupMembers")) {
                feedIntent.putExtra("action", "group_invite");
            } else if (activity.action.equalsIgnoreCase("apps")) {
                feedIntent.putExtra("action", "apps");
            }
            activity.startActivity(feedIntent);
        }
    }
}
