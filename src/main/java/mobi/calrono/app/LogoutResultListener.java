/*
 * Handles the server's reply to a single-session logout. On HTTP 200 it removes that session from
 * the activity's list and refreshes the adapter. Any other status only shows a failure toast.
 */
package mobi.calrono.app;

import android.widget.Toast;

import mobi.calrono.app.feeds.ResponseCallback;
import java.net.HttpURLConnection;

class LogoutResultListener implements ResponseCallback {
    final SessionsAdapter adapter;
    final int position;

    LogoutResultListener(SessionsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onResponse(String data, int status) {
        // Only 200 counts as success. On any other status the list is left unchanged.
        if (status != HttpURLConnection.HTTP_OK) {
            Toast.makeText(adapter.activity, "logout failed", Toast.LENGTH_SHORT).show();
            return;
        }
        adapter.activity.sessions.remove(position);
        // When the last session is removed, the activity is finished, yet the refresh and the
        // success toast below still run.
        if (adapter.activity.sessions.size() < 1) {
            adapter.activity.finish();
        }
        adapter.notifyDataSetChanged();
        Toast.makeText(adapter.activity, "successfully logged out", Toast.LENGTH_SHORT).show();
    }
}
