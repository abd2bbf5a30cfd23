/*
 * Toggles the event's invitees: with none chosen yet it opens the picker, and once some are chosen
 * it calls resetInvitees instead.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.svasa.R;

class NewEventSubmitListener implements View.OnClickListener {
    final NewEventActivity activity;

    NewEventSubmitListener(NewEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Counts as empty only when both invitedIds and invitedUsers are null or empty; if either
        // one holds entries, the click leads to resetInvitees.
        if ((activity.invitedIds == null || activity.invitedIds.length() <= 0) && (activity.invitedUsers == null || activity.invitedUsers.length() <= 0)) {
            Intent intent = new Intent(activity, InviteSelectionActivity.class);
            intent.putExtra("action", "poll");
            intent.putExtra("title", activity.getString(R.string.select_users));
            intent.putExtra("doneBtn", activity.getString(R.string.select));
            if (activity.invitedIds.length() > 0) {
                intent.putExtra("selectedUserId", activity.invitedIds.toString());
                intent.putExtra("selectedUsers", activity.invitedUsers.toString());
            }
            // Unlike NewEventInviteListener, this intent carries no account details. The result
            // returns under REQUEST_PICK_INVITEES.
            activity.startActivityForResult(intent, NewEventActivity.REQUEST_PICK_INVITEES);
        } else {
            activity.resetInvitees();
        }

    }
}
