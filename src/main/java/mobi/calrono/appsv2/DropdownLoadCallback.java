/*
 * Handles a dropdown options response for DropdownActivity in one of two modes, chosen by the
 * response itself. With loadOnScroll false, the whole option list replaces the adapter's items and
 * is saved to the database. Otherwise the page is appended, and an empty page marks the end of the
 * list. The progress bar and the loadingMore flag are reset after every response.
 */
package mobi.calrono.appsv2;

import android.view.View;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class DropdownLoadCallback implements ResponseCallback {

    final DropdownActivity activity;

    DropdownLoadCallback(DropdownActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final String response, int statusCode) {
        if (statusCode == 200) {
            JSONObject res = AppHelper.parseJsonObject(response);
            if (res.optBoolean("success")) {
                // loadOnScroll defaults to true, so a response without the key is treated as a
                // page to append.
                if (!res.optBoolean("loadOnScroll", true)) {
                    JSONArray options = res.optJSONArray("options");
                    this.activity.adapter.items = options;
                    this.activity.adapter.notifyDataSetChanged();
                    DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this.activity.getApplicationContext());
                    // The list is stored as the array's JSON text, keyed by the account id and the
                    // field's _id.
                    databaseHelper.saveAccountKeyValue(this.activity.adapter.items.toString(), this.activity.accountId, this.activity.fieldData.optString("_id"));
                } else {
                    JSONArray options = res.optJSONArray("options");
                    for (int i = 0; options != null && i < options.length(); i++) {
                        this.activity.adapter.items.put(options.optJSONObject(i));
                    }
                    // A null options array neither appends nor sets reachedEnd; only an empty
                    // array ends paging.
                    if (options != null && options.length() == 0) {
                        this.activity.reachedEnd = true;
                    }
                    this.activity.adapter.notifyDataSetChanged();
                }
            }
        }
        // This also runs after failures and unsuccessful responses, so loadingMore is cleared and
        // another load can start.
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.loadingMore = false;
    }
}
