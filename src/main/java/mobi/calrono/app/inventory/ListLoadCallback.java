/*
 * Handles the response for the purchase order list. On HTTP 200 with success true, a loadOnScroll
 * response appends the new page to the adapter's items through mergeItems, and any other response
 * replaces the items. An empty next page marks the list as ended only when more than 10 entries
 * are loaded. The loading flag and the refresh spinner are reset on every response, including
 * failures.
 */
package mobi.calrono.app.inventory;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONObject;

class ListLoadCallback implements ResponseCallback {
    final PoListFragment fragment;

    ListLoadCallback(PoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        if (statusCode == 200) {
            JSONObject responseObject = AppHelper.parseJsonObject(response);

            if (responseObject.optBoolean("success")) {

                if (responseObject.optBoolean("loadOnScroll")) {
                    // mergeItems may return a new array, so the result is stored back into the
                    // adapter.
                    fragment.adapter.items = fragment.host.mergeItems(fragment.adapter.items, responseObject.optJSONArray("result"));

                    // For example, 12 loaded entries and an empty result turn the trailing marker
                    // into an "ended" marker, or append one.
                    if (responseObject.optJSONArray("result") != null && responseObject.optJSONArray("result").length() == 0 && fragment.adapter.items.length() > 10) {
                        fragment.host.appendEndMarker(fragment.adapter.items);
                    }

                    fragment.adapter.notifyDataSetChanged();
                } else {
                    fragment.adapter.setItems(responseObject.optJSONArray("result"));
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        }

        fragment.loading = false;
        fragment.swipeLayout.setRefreshing(false);
    }
}
