/*
 * Fills the invite-search list from a server reply and hides the progress bar in every case. On
 * success the adapter's items are replaced by the "result" array and redrawn; otherwise an error
 * toast is shown.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.widget.Toast;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class FeedListLoadCallback implements ResponseCallback {
    private final InviteSearchWatcher owner;

    FeedListLoadCallback(InviteSearchWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String body, int status) {
        if (status == HttpURLConnection.HTTP_OK) {
            JSONObject result = AppHelper.parseJsonObject(body);
            if (result.optBoolean("success")) {
                // The array replaces the old items whole, so each search shows only its own
                // results; a missing "result" key leaves items null.
                owner.activity.adapter.items = result.optJSONArray("result");
                owner.activity.adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(owner.activity.getApplicationContext(),
                        owner.activity.getString(R.string.error), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(owner.activity.getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
        }
        owner.activity.progressBar.setVisibility(View.GONE);
    }
}
