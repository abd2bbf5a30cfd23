/*
 * Handles a graph fetch response for GraphPreview. On HTTP 200 it replaces the preview's source
 * with the "result" object and marks a filter active when filters are present or the frequency
 * differs from the preview's. It then rebuilds the options menu and redraws only if the result
 * changed.
 */
package mobi.calrono.app.misdashboard.graphFragments;

import android.util.Log;

import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

class GraphResponseHandler implements ResponseCallback {

    final GraphPreview preview;

    GraphResponseHandler(GraphPreview previewActivity) {
        this.preview = previewActivity;
    }

    @Override
    public void onResponse(String response, int code) {
        if (code == HttpURLConnection.HTTP_OK) {
            Log.i("tag", "handleResponse: " + AppHelper.parseJsonObject(response));
            // Other status codes are ignored. A response without "result" keeps the previous
            // source.
            if(AppHelper.parseJsonObject(response).optJSONObject("result") != null)
                preview.source = AppHelper.parseJsonObject(response).optJSONObject("result");
            // && binds tighter than ||, so either a non-empty filters array or a changed frequency
            // sets the flag.
            if (preview.source.optJSONArray("filters") != null && preview.source.optJSONArray("filters").length() != 0
                    || !preview.frequency.equals(preview.source.optString("frequency")))
                preview.filterApplied = true;
            else
                preview.filterApplied = false;
            preview.invalidateOptionsMenu();
            if (preview.source != null && preview.isResultChanged(preview.source))
                preview.showGraph(preview.source.optJSONObject("data"), preview.legendNames);
        }
    }
}
