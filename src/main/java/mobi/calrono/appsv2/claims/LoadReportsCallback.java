/*
 * Handles the response to a report-page request and passes the parsed result, with 1 and the
 * stored page, to loadResults only on HTTP 200 with success true; in every other case it just
 * stops the refresh spinner.
 */
package mobi.calrono.appsv2.claims;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONObject;

class LoadReportsCallback implements ResponseCallback {

    final int page;
    final ClaimsFragment fragment;

    LoadReportsCallback(ClaimsFragment fragment, int page) {
        this.page = page;
        this.fragment = fragment;
    }
    @Override
    public void onResponse(String output,int status) {
        // Cleared before the status checks, so even a failed response lets the scroll listener
        // request again.
        fragment.isLoaded = false;
        if(status==200){
            JSONObject result= AppHelper.parseJsonObject(output);
            if(result.optBoolean("success")) {
                fragment.loadResults(result, 1, page);
            }
            else fragment.refreshLayout.setRefreshing(false);
        }
        else fragment.refreshLayout.setRefreshing(false);
    }

}
