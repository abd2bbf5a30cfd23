/*
 * Callback for the CompOffDates request. Only an HTTP 200 response whose "success" flag is true
 * passes its "result" array to the adapter. Every response, success or not, hides the progress bar
 * and updates the dates visibility, so the screen always leaves its loading state.
 */
package mobi.calrono.app.leavemanagement;

import android.view.View;

import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONObject;

class LeaveResponseHandler implements ResponseCallback {
    final CompOffDates activity;

    @Override
    public void onResponse(String response, int statusCode) {
        if(statusCode == HttpURLConnection.HTTP_OK)
        {
            JSONObject responseObj = AppHelper.parseJsonObject(response);
            if(responseObj.optBoolean("success"))
            {
                this.activity.adapter.setDates(responseObj.optJSONArray("result"));
            }
        }
        activity.progressBar.setVisibility(View.GONE);
        activity.updateDatesVisibility();
    }

    LeaveResponseHandler(CompOffDates activity) {
        this.activity = activity;
    }
}
