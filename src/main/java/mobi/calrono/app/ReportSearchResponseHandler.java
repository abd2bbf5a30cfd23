/*
 * Applies a search reply to ReportSearchActivity: on HTTP 200 with success set, the reports array
 * goes through repository.attachSavedReports and the outcome is either appended to or substituted
 * for the adapter's results, depending on the server's loadOnScroll flag. Whatever the status, it
 * then stops the refresh spinner, hides the progress bar and clears loading.
 */
package mobi.calrono.app;

import android.view.View;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import java.net.HttpURLConnection;

class ReportSearchResponseHandler implements ResponseCallback {
    final ReportSearchActivity activity;

    ReportSearchResponseHandler(ReportSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String result, int statusCode) {
        if(statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject responseJson = AppHelper.parseJsonObject(result);
            if (responseJson.optBoolean("success")) {
                JSONArray serverResults = responseJson.optJSONObject("result").optJSONArray("reports");
                JSONArray repos = activity.repository.attachSavedReports(serverResults, activity.appId, FeedUtils.getCurrentAccountId(activity.getApplicationContext()), true);
                // Paging reply: each returned row is appended, so 20 shown rows plus 10 new ones
                // give 30; otherwise the list is replaced and the adapter's query is set to the
                // search_key the server echoes.
                if (responseJson.optJSONObject("result").optBoolean("loadOnScroll")) {
                    if(repos != null) {
                        for (int i = 0; i < repos.length(); i++) {
                            activity.resultsAdapter.results.put(repos.optJSONObject(i));
                        }
                    }
                } else {
                    activity.resultsAdapter.setQuery(responseJson.optJSONObject("result").optString("search_key"));
                    activity.resultsAdapter.results = repos;
                }
                activity.resultsAdapter.notifyDataSetChanged();
                // Tested on the server's own array rather than on repos.
                if(serverResults.length() == 0) {
                    activity.endOfResults = true;
                }
            }
        }
        activity.swipeLayout.setRefreshing(false);
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.loading = false;
    }
}
