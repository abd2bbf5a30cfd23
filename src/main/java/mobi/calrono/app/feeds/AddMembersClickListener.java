/*
 * Opens the invite picker for adding members to a group, but only while the activity's canEdit
 * flag is true; otherwise a tap does nothing.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

class AddMembersClickListener implements View.OnClickListener {
    final NewGroupActivity activity;

    AddMembersClickListener(NewGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.canEdit == true) {

            Intent buzzLaunch = new Intent(activity, InviteSelectionActivity.class);
            // The account details travel as a JSON string, so the receiving activity has to parse
            // them back.
            buzzLaunch.putExtra("accountDetailsDto", activity.accountDetails.toString());
            buzzLaunch.putExtra("action", "groupMembers");
            buzzLaunch.putExtra("_id", activity.groupId);
            // The picker's reply comes back to the activity under the addMembersRequest request
            // code.
            activity.startActivityForResult(buzzLaunch, NewGroupActivity.addMembersRequest);

        }
    }
}
