/*
 * Handles the reply to the workflow assign request. On HTTP 200 with success true and a result
 * array, it swaps that array into the activity's adapter and redraws the list.
 */
package mobi.calrono.app;

import android.view.View;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import java.net.HttpURLConnection;

class WorkflowResponseHandler implements ResponseCallback {

    final WorkflowAssignActivity activity;

    WorkflowResponseHandler(WorkflowAssignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int status) {
        if (status == HttpURLConnection.HTTP_OK) {

            JSONObject responseJson = AppHelper.parseJsonObject(response);

            if (responseJson.optBoolean("success")) {

                JSONArray result = responseJson.optJSONArray("result");

                // A missing result array or a null adapter leaves the current list untouched.
                if (result != null) {
                    WorkflowAssignAdapter adapter = activity.assignAdapter;
                    if (adapter != null) {
                        adapter.data = result;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }

        // Runs for every status and outcome, so both loading indicators are hidden even after
        // errors.
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.progress.setVisibility(View.GONE);
    }
}
