/*
 * Opens NewChannelActivity in edit mode, passing the account details as a JSON string and the
 * activity's searchText as the channel id, and waits for a result under REQUEST_POST_EDIT.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

class EditChannelClickListener implements View.OnClickListener {

    final FeedHomeActivity activity;

    EditChannelClickListener(FeedHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, NewChannelActivity.class);
        intent.putExtra("accountDetailsDto", activity.accountDetails.toString());
        intent.putExtra("mode", "edit");
        intent.putExtra("channel_id", activity.searchText);
        activity.startActivityForResult(intent, FeedHomeActivity.REQUEST_POST_EDIT);
    }
}
