/*
 * Handles the search reply for FeedGroups, which it reaches through SearchRunnable and the text
 * watcher. A successful 200 response loads the result array into the list, through ChannelsLoader
 * or GroupsLoader depending on the response's type.
 */
package mobi.calrono.app.feeds;

import android.util.Log;
import android.view.View;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchResponseCallback implements ResponseCallback {
    final SearchRunnable owner;

    SearchResponseCallback(SearchRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            Log.v("search", response);
            JSONObject responseobject = AppHelper.parseJsonObject(response);
            if (responseobject.optBoolean("success")) {
                // Any other type, or success not being true, leaves the list unchanged.
                if (responseobject.optString("type").equals("channel")) {
                    owner.owner.owner.new ChannelsLoader(true).execute(new JSONArray[]{responseobject.optJSONArray("result")});
                } else if (responseobject.optString("type").equals("group")) {
                    owner.owner.owner.new GroupsLoader(true).execute(new JSONArray[]{responseobject.optJSONArray("result")});
                }

            }
        }
        // Runs on every response, so the spinner hides and the list that was disabled for the
        // search can be used again, even after an error.
        owner.owner.owner.footerView.findViewById(R.id.progressSection).setVisibility(View.INVISIBLE);
        owner.owner.owner.groupsListView.setEnabled(true);
    }

}
