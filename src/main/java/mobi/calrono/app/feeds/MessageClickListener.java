/*
 * Starts a conversation with the profile shown in FeedHomeActivity and passes the account details,
 * the profile user and an entry-point marker to DetailedConversation.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.systemapps.messaging.DetailedConversation;

class MessageClickListener implements View.OnClickListener {

    final FeedHomeActivity activity;

    MessageClickListener(FeedHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With no profileJson, the click does nothing.
        if (activity.profileJson != null) {
            Intent intent = new Intent(activity, DetailedConversation.class);
            intent.putExtra("accountDetailsDto", activity.accountDetails.toString());
            intent.putExtra("user", activity.profileJson.toString());
            intent.putExtra("conversation_page_entry_point", "entry_point_select_user");
            // FLAG_ACTIVITY_CLEAR_TOP reuses a DetailedConversation already in the task and closes
            // the activities above it, instead of stacking another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("accountId", activity.accountDetails.optString("accountId"));
            activity.startActivity(intent);
        }
    }
}
