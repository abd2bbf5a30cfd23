/*
 * Loads active web login sessions from a reply. A 200 reply with a non-empty body is parsed, its
 * status array is stored on the fragment and copied into a fresh sessions list, and the adapter is
 * refreshed. Any other reply, or a missing or empty array, shows the fragment's empty state.
 */
package mobi.calrono.app;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

class WebLoginSessionsResponseHandler implements ResponseCallback {

    final WebLoginSessionsActivity activity;

    WebLoginSessionsResponseHandler(WebLoginSessionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int code) {
        if (code == HttpURLConnection.HTTP_OK && !response.equals("")) {
            this.activity.sessionsFragment.setEmptyState(false);
            // Each successful reply builds a new list, so sessions never carry over from an
            // earlier reply.
            activity.sessions = new ArrayList<>();
            activity.sessionsFragment.accounts = AppHelper.parseJsonObject(response).optJSONArray("status");

            if (activity.sessionsFragment.accounts != null && activity.sessionsFragment.accounts.length() > 0) {
                for (int a = 0; a < activity.sessionsFragment.accounts.length(); a++) {
                    // Inserting at index 0 reverses the order: status [s1, s2, s3] becomes
                    // sessions [s3, s2, s1].
                    activity.sessions.add(0, activity.sessionsFragment.accounts.optJSONObject(a));
                }
                activity.sessionsFragment.adapter.notifyDataSetChanged();
            } else {
                this.activity.sessionsFragment.setEmptyState(true);
            }
        } else {
            activity.sessionsFragment.setEmptyState(true);
        }
    }
}
