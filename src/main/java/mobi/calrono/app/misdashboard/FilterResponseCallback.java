/*
 * Handles the server reply that loads options for one filter row. On HTTP 200 with a true
 * "success" flag, it stores the filters array on the row container and derives an operator type
 * from the row's current criteria. It then passes the parsed reply to the activity's
 * setupOperatorPicker. Otherwise it shows a toast with either the server error or a network
 * message, and in every case the progress bar is hidden afterward.
 */
package mobi.calrono.app.misdashboard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

class FilterResponseCallback implements ResponseCallback {
    private final DashboardFilterActivity filterActivity;
    private final LinearLayout container;
    private final JSONArray filters;
    private final LinearLayout filterLayout;
    private final DashboardFilterActivity.FilterRow filterDialog;
    private final String key;
    private final JSONObject dashboard;
    private final ProgressBar progressBar;

    FilterResponseCallback(final DashboardFilterActivity filterActivity, final LinearLayout container, final JSONArray filters, final LinearLayout filterLayout, final DashboardFilterActivity.FilterRow filterDialog, final String key, final JSONObject dashboard, final ProgressBar progressBar) {
        this.filterActivity = filterActivity;
        this.container = container;
        this.filters = filters;
        this.filterLayout = filterLayout;
        this.filterDialog = filterDialog;
        this.key = key;
        this.dashboard = dashboard;
        this.progressBar = progressBar;
    }

    @Override
    public void onResponse(final String response, final int code) {
        if (code == HttpURLConnection.HTTP_OK) {
            JSONObject respObj = AppHelper.parseJsonObject(response);
            if (respObj.optBoolean("success")) {
                // The container tag is set before the picker is built, so setupOperatorPicker sees
                // the filters on the container it receives.
                container.setTag(filters);
                TextView criteriaView = (TextView) filterLayout.findViewById(R.id.filterCriteria);
                String type;
                // type has three states: null when no criteria has been picked, "false" when the
                // criteria id is "equals" or "not-equals", and "true" for any other id.
                if (criteriaView.getTag() == null) {
                    type = null;
                } else {
                    // The criteria tag must be a JSONObject here; any other type makes the cast
                    // throw ClassCastException.
                    type = (!((JSONObject) criteriaView.getTag()).optString(AppConstants.idKey).equals("equals") && !((JSONObject) criteriaView.getTag()).optString(AppConstants.idKey).equals("not-equals")) ? "true" : "false";
                }
                filterActivity.setupOperatorPicker(filterDialog, key, dashboard, container, respObj, type);
            } else {
                // A reply with success false shows its "error" text. If the reply has no such
                // field, optString returns an empty string and the toast is blank.
                Toast.makeText(filterActivity.getApplicationContext(), respObj.optString("error"), Toast.LENGTH_LONG).show();
            }
        } else {
            // Any status other than 200, including server error codes, is reported with the
            // network-unavailable message.
            Toast.makeText(filterActivity.getApplicationContext(), filterActivity.getString(R.string.network_not_available), Toast.LENGTH_LONG).show();
        }
        // Reached after each branch above that returns normally, so the spinner stops whether the
        // request succeeded or not.
        progressBar.setVisibility(View.GONE);
    }
}
