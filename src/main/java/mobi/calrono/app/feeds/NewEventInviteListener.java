/*
 * Opens the invitee picker for a new event. It sends the account details, titles from string
 * resources and, when some are chosen, the current invitee ids and users.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.svasa.R;

class NewEventInviteListener implements View.OnClickListener {
    final NewEventActivity activity;

    NewEventInviteListener(NewEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, InviteSelectionActivity.class);
        intent.putExtra("accountDetailsDto", activity.accountDetails.toString());
        intent.putExtra("action", "poll");
        intent.putExtra("title", activity.getString(R.string.select_users));
        intent.putExtra("doneBtn", activity.getString(R.string.select));
        // The current selection is sent only when at least one id is chosen.
        if (activity.invitedIds.length() > 0) {
            intent.putExtra("selectedUserId", activity.invitedIds.toString());
            intent.putExtra("selectedUsers", activity.invitedUsers.toString());
        }
        // The picker's result comes back to NewEventActivity under REQUEST_PICK_INVITEES.
        activity.startActivityForResult(intent, NewEventActivity.REQUEST_PICK_INVITEES);
    }
}
