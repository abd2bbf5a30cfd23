/*
 * Receives the reply to one claims page request and clears the fragment's loading flag whatever
 * the outcome. An HTTP 200 reply whose JSON has success true goes to onLoaded, along with the
 * merge mode it was requested with. Any other reply only stops the pull-to-refresh spinner.
 */
package mobi.calrono.app.systemapps.claims;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONObject;

class ClaimsPageCallback implements ResponseCallback {
    final MyClaimsFragment fragment;
    final int position;

    ClaimsPageCallback(MyClaimsFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onResponse(String text, int code) {
        // Cleared first so that ClaimsScrollListener may ask for another page even after a failed
        // reply.
        fragment.loading = false;
        if (code == 200) {
            JSONObject jsonObject = AppHelper.parseJsonObject(text);
            if (jsonObject.optBoolean("success")) {
                fragment.onLoaded(jsonObject, position);
            } else {
                fragment.swipeRefresh.setRefreshing(false);
            }
        } else {
            // Here failed replies stop the spinner. Successful pages stop it in
            // MergeClaimsTask.
            fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
