/*
 * Starts InviteSelectionActivity in channel mode from FeedHomeActivity and expects its result
 * under REQUEST_ADD_MEMBERS. It passes the account details as a JSON string and the search text as
 * the id. Only organization channels also get the add label for the button.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.svasa.R;

class AddChannelClickListener implements View.OnClickListener {
    final FeedHomeActivity activity;
    AddChannelClickListener(FeedHomeActivity caller) {
        this.activity = caller;
    }
    @Override
    public void onClick(View v) {

        Intent inviteIntent = new Intent(activity, InviteSelectionActivity.class);
        inviteIntent.putExtra("accountDetailsDto", activity.accountDetails.toString());
        inviteIntent.putExtra("action","channel");
        if(activity.channelModel.getType().equals("organization")){
            inviteIntent.putExtra("button_text",activity.getString(R.string.add));
        }
        inviteIntent.putExtra("_id",activity.searchText);
        activity.startActivityForResult(inviteIntent, FeedHomeActivity.REQUEST_ADD_MEMBERS);
    }
}
