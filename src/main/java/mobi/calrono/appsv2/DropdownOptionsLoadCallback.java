package mobi.calrono.appsv2;

import android.view.View;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callback for dropdown data loading.
 */
class DropdownOptionsLoadCallback implements ResponseCallback {
    private final DropdownActivity activity;

    DropdownOptionsLoadCallback(DropdownActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        if (statusCode == 200) {
            JSONObject object = AppHelper.parseJsonObject(response);
            if (object.optBoolean("success")) {
                activity.adapter.isWorkflow = object.optString("appType").equals("workflow");
                // When loadOnScroll is false or absent, the options array is replaced. When true,
                // the new page is appended to the existing options.
                if (!object.optBoolean("loadOnScroll", false)) {
                    // Loaded initial data
                    activity.adapter.options = object.optJSONArray("options");
                    activity.adapter.notifyDataSetChanged();
                } else {
                    // Loading more data
                    JSONArray newOptions = object.optJSONArray("options");
                    for (int i = 0; newOptions != null && i < newOptions.length(); i++) {
                        activity.adapter.options.put(newOptions.optJSONObject(i));
                    }

                    // An empty page sets reachedEnd, so the scroll listener requests no further
                    // pages.
                    if (newOptions != null && newOptions.length() == 0) {
                        activity.reachedEnd = true;
                    }
                    activity.adapter.notifyDataSetChanged();
                }
                // The whole accumulated list is cached under dataKey for this account, after every
                // successful page.
                DatabaseHelper.getInstance(activity.getApplicationContext()).saveAccountKeyValue(activity.adapter.options.toString(), activity.dataKey, activity.accountJson.optString("_id"));
            }
        }
        // Runs for every status, so the spinner hides and loadingMore is cleared for the next
        // request.
        activity.progressView.setVisibility(View.GONE);
        activity.loadingMore = false;
    }
}
