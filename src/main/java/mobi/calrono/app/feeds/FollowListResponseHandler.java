/*
 * Fills the follow list from a server reply: a 200 status whose "success" field is true replaces
 * the adapter's items with the "result" array, refreshes the list and hides the loader, while any
 * other outcome shows a long check-your-connection toast.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.widget.Toast;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

class FollowListResponseHandler implements ResponseCallback {
    final FollowListActivity activity;

    FollowListResponseHandler(FollowListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int status) {
        if (status == HttpURLConnection.HTTP_OK) {
            JSONObject resp = AppHelper.parseJsonObject(response);
            if (resp.optBoolean("success")) {
                JSONArray result = resp.optJSONArray("result");
                // The array replaces the previous items outright rather than being appended, and
                // optJSONArray yields null when "result" is absent or not an array.
                this.activity.adapter.items = result;
                this.activity.adapter.notifyDataSetChanged();
                this.activity.loader.setVisibility(View.GONE);
            } else {
                Toast.makeText(this.activity.getApplicationContext(),
                        this.activity.getString(R.string.check_internet_conn), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this.activity.getApplicationContext(),
                    this.activity.getString(R.string.check_internet_conn), Toast.LENGTH_LONG).show();
        }
    }
}
