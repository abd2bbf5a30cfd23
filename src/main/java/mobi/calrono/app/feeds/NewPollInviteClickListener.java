/*
 * Makes the poll invite button act as a toggle: with any invited ids or users present it clears
 * them through resetInvites, otherwise it opens the invite selection screen for a poll under
 * REQUEST_INVITE.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.svasa.R;

class NewPollInviteClickListener implements View.OnClickListener {
    final NewPollActivity activity;

    NewPollInviteClickListener(NewPollActivity newPollActivity) {
        this.activity = newPollActivity;
    }

    @Override
    public void onClick(View view) {
        // Clears the current invites if any are selected, otherwise opens the user selection
        if (((this.activity.invitedIds != null) && (this.activity.invitedIds.length() > 0)) || ((this.activity.invitedUsers != null) && (this.activity.invitedUsers.length() > 0))) {
            this.activity.resetInvites();
        } else {
            // Unlike InviteUsersClickListener, no account details extra is attached to this
            // intent.
            Intent inviteIntent = new Intent(this.activity, InviteSelectionActivity.class);
            inviteIntent.putExtra("action", "poll");
            inviteIntent.putExtra("title", this.activity.getString(R.string.select_users));
            inviteIntent.putExtra("doneBtn", this.activity.getString(R.string.select));
            if (this.activity.invitedIds.length() > 0) {
                inviteIntent.putExtra("selectedUserId", this.activity.invitedIds.toString());
                inviteIntent.putExtra("selectedUsers", this.activity.invitedUsers.toString());
            }
            // The picked users return to NewPollActivity's onActivityResult with REQUEST_INVITE.
            this.activity.startActivityForResult(inviteIntent, NewPollActivity.REQUEST_INVITE);
        }
    }
}
