/*
 * Applies a server answer for a multi-select screen's options to the activity's adapter items and
 * to its paging flags, loadComplete and loading. The loader hides and loading clears at the end
 * whatever the status or body, so a failed or unparsable answer still lets the next request start.
 */
package mobi.calrono.appsv2;

import android.view.View;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server's options for a multi-select field: a first page replaces the list, a later page
 * ("loadOnScroll") is added to it, and an empty page ends the paging.
 */
class MultiselectOptionsCallback implements ResponseCallback {
    final MultiselectActivity activity;

    MultiselectOptionsCallback(MultiselectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        if (statusCode == 200) {
            JSONObject json = AppHelper.parseJsonObject(response);
            if (json != null && json.optBoolean("success")) {
                JSONArray options = json.optJSONArray("options");
                // A missing options array counts as an empty page: a first page then empties the
                // list, and a later page ends paging.
                if (options == null) {
                    options = new JSONArray();
                }
                if (!json.optBoolean("loadOnScroll", false)) {
                    activity.adapter.items = options;
                } else {
                    for (int i = 0; i < options.length(); i++) {
                        activity.adapter.items.put(options.optJSONObject(i));
                    }
                    if (options.length() == 0) {
                        activity.loadComplete = true;
                    }
                }
                activity.adapter.notifyDataSetChanged();
            }
        }
        activity.loader.setVisibility(View.GONE);
        activity.loading = false;
    }
}
