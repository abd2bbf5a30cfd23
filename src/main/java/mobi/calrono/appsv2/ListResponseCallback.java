/*
 * Network callback for the landing screen's monitor list. On HTTP 200 with "success" true, it
 * passes the "result" array to the fragment to load and then to show; every other response is
 * ignored.
 */
package mobi.calrono.appsv2;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class ListResponseCallback implements ResponseCallback {
    final AppLandingFragment fragment;

    ListResponseCallback(AppLandingFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onResponse(String response, int responseCode) {
        if (responseCode == 200) {
            JSONObject json = AppHelper.parseJsonObject(response);
            if (json.optBoolean("success")) {
                // optJSONArray yields null when "result" is missing or is not an array, and that
                // null is passed on as is.
                JSONArray monitors = json.optJSONArray("result");
                fragment.loadMonitorData(monitors);
                fragment.showMonitors(monitors);
            }
        }

    }
}
