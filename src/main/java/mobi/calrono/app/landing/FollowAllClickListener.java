/*
 * Follows every item in the suggestion fragment's adapter in one step. It collects each item's
 * "_id" into a JSON array, sent under "users" or "channels" depending on the fragment's showUsers
 * flag. It marks every item as following locally, refreshes the list, and sends one bulk-follow
 * request whose response goes to a no-op callback.
 */
package mobi.calrono.app.landing;

import android.view.View;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class FollowAllClickListener implements View.OnClickListener {
    final SuggestionFragment fragment;

    FollowAllClickListener(SuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String key = fragment.showUsers ? "users" : "channels";
        final JSONArray value = new JSONArray();
        JSONObject body = new JSONObject();
        for (int index = 0; index < fragment.adapter.items.length(); index++) {
            value.put(fragment.adapter.items.optJSONObject(index).optString("_id"));
            // Items are marked as following before the request is sent, so the list shows them as
            // followed at once, whatever the server later answers.
            AppHelper.putJsonValue(fragment.adapter.items.optJSONObject(index), "following", true);

        }
        fragment.adapter.notifyDataSetChanged();
        AppHelper.putJsonValue(body, key, value);
        FeedUtils.bulkFollow(
                fragment.activity,
                body,
                new NoOpResponseCallback(this)
        );
    }
}
