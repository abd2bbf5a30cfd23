/*
 * Handles the server reply to a delete-user request. On HTTP 200 with a true success flag, it
 * marks the owner as deleted, redraws the adapter and notifies the adapter's optional listener.
 */
package mobi.calrono.app.feedsV2;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;
import java.net.HttpURLConnection;

class DeletedUserCallback implements ResponseCallback {
    final OwnerMenuListener owner;

    DeletedUserCallback(OwnerMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        // Any non-200 status leaves the owner and the adapter untouched.
        if (statusCode != HttpURLConnection.HTTP_OK)
            return;
        if (AppHelper.parseJsonObject(response).optBoolean("success")) {
            owner.owner.setDeletedUser(true);
            owner.adapter.notifyDataSetChanged();
            if (owner.adapter.listener != null) {
                owner.adapter.listener.onDone();
            }
        }
    }
}
