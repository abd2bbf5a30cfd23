/*
 * Runnable that starts the follow list search chosen by the host activity's type. A channel loads
 * that channel's followers. A profile loads the user's followers or following, chosen by boolean
 * intent extras.
 */
package mobi.calrono.app.feeds;

import android.util.Log;

class FollowListLoader implements Runnable {

    final FollowListSearchWatcher host;

    FollowListLoader(FollowListSearchWatcher host) {
        this.host = host;
    }

    @Override
    public void run() {
        try {

            // equalsIgnoreCase means "Channel" and "CHANNEL" also match; if activityType is null,
            // the call throws and the catch below handles it.
            if (host.activity.activityType.equalsIgnoreCase("channel")) {
                host.activity.searchFollowers("followers", "channel", host.activity.intent.getStringExtra("channelId"));
            }
            if (host.activity.activityType.equalsIgnoreCase("profile")) {
                // If both extras are true, followers wins; if neither is true, nothing is loaded.
                if (host.activity.intent.getBooleanExtra("followers", false)) {
                    host.activity.searchFollowers("followers", "user", host.activity.intent.getStringExtra("user_id"));
                } else if (host.activity.intent.getBooleanExtra("following", false)) {
                    host.activity.searchFollowers("following", "user", host.activity.intent.getStringExtra("user_id"));
                }
            }

        } catch (Exception e) {
            // Catches every exception, not only I/O errors, and logs it under this tag.
            Log.e("IOException", e.getMessage());
        }
    }
}
