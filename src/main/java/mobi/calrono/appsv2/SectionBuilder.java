package mobi.calrono.appsv2;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONObject;

/**
 * The answer of a report list load: a good answer fills the list (swipeRefresh tells whether a
 * pull started it); the spinner stops otherwise.
 */
class SectionBuilder implements ResponseCallback {
    final ReportsFragment fragment;
    final boolean swipeRefresh;

    SectionBuilder(ReportsFragment fragment, boolean swipeRefresh) {
        this.fragment = fragment;
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        if (statusCode == 200) {
            JSONObject json = AppHelper.parseJsonObject(response);
            if (json != null && json.optBoolean("success") && json.optJSONObject("result") != null) {
                fragment.handleResponse(json, swipeRefresh);
                return;
            }
        }
        fragment.swipeRefresh.setRefreshing(false);
    }
}
