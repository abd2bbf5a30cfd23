/*
 * On click, opens the invite selection screen for a poll and waits for its result. The intent
 * carries the account details and two string-resource labels, and the earlier picks are added only
 * when at least one id was already invited.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.svasa.R;

class InviteUsersClickListener implements View.OnClickListener {
    final NewPollActivity activity;

    InviteUsersClickListener(NewPollActivity newPollActivity) {
        this.activity = newPollActivity;
    }

    @Override
    public void onClick(View view) {
        Intent inviteIntent = new Intent(this.activity, InviteSelectionActivity.class);
        // JSON values travel as their toString() text because these extras are plain strings.
        inviteIntent.putExtra("accountDetailsDto", this.activity.accountDetails.toString());
        inviteIntent.putExtra("action", "poll");
        inviteIntent.putExtra("title", this.activity.getString(R.string.select_users));
        inviteIntent.putExtra("doneBtn", this.activity.getString(R.string.select));
        if (this.activity.invitedIds.length() > 0) {
            inviteIntent.putExtra("selectedUserId", this.activity.invitedIds.toString());
            inviteIntent.putExtra("selectedUsers", this.activity.invitedUsers.toString());
        }
        // The chosen users come back to NewPollActivity's onActivityResult under REQUEST_INVITE.
        this.activity.startActivityForResult(inviteIntent, NewPollActivity.REQUEST_INVITE);
    }
}
