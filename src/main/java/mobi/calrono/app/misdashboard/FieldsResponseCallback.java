/*
 * Handles the server reply with the field list for the filter screen and writes the result into
 * DashboardFilterActivity's fields. The progress bar is hidden for every reply. On HTTP 200 with
 * success true, fieldsArray is taken from result.fields and cached under appId; then either the
 * saved filters are applied again or an empty filter row is added, and the add button is shown.
 * Any other status sets fieldsArray to an empty array and shows a network-unavailable toast.
 */
package mobi.calrono.app.misdashboard;

import android.view.View;
import android.widget.Toast;

import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

class FieldsResponseCallback implements ResponseCallback {
    final DashboardFilterActivity activity;

    FieldsResponseCallback(DashboardFilterActivity dashboardFilterActivity) {
        this.activity = dashboardFilterActivity;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        this.activity.progressBar.setVisibility(View.GONE);
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject fieldsObject = AppHelper.parseJsonObject(response);
            if (fieldsObject.optBoolean("success")) {
                this.activity.fieldsArray = fieldsObject.optJSONObject("result").optJSONArray("fields");
                // The fields are cached per appId. Saved filters are then reapplied, or
                // an empty filter row is added.
                DashboardFragment.getCache().put(this.activity.appId, this.activity.fieldsArray);
                if (this.activity.hasFilters) {
                    this.activity.applyExistingFilters();
                } else {
                    this.activity.addFilterRow(null, null);
                }
                this.activity.addNewButton.setVisibility(View.VISIBLE);
                return;
            } else if (!fieldsObject.optString("error").contains("does not exists")) {
                Toast.makeText(this.activity.getApplicationContext(), fieldsObject.optString("error"), Toast.LENGTH_LONG).show();
                return;
            } else {
                return;
            }
        }
        this.activity.fieldsArray = new JSONArray();
        Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.network_not_available), Toast.LENGTH_LONG).show();
    }
}
