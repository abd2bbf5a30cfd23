/*
 * Click handler for choosing where a poll is posted. If the poll targets anything other than
 * "profile", a tap resets it to the profile. When it targets the profile, a tap opens global
 * search in select mode and waits for a channel or group under REQUEST_CHANNEL_OR_GROUP.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final NewPollActivity activity;

    SearchClickListener(NewPollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // postedIn must be non-null, since equals is called on it.
        if (!activity.postedIn.equals("profile")) {
            activity.resetToProfile();
        } else {
            Intent channelIntent = new Intent(activity, GlobalSearchFragmentActivity.class);
            channelIntent.putExtra("accountDetailsDto", activity.accountDetails.toString());
            channelIntent.putExtra("action", "select");
            activity.startActivityForResult(channelIntent, NewPollActivity.REQUEST_CHANNEL_OR_GROUP);
        }
    }
}
