/*
 * Applies the user search reply to the assign fragment. A 200 status with success true and a
 * result array replaces the user adapter's data and redraws the list. The progress bar is hidden
 * in every case.
 */
package mobi.calrono.appsv2;

import android.view.View;

import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class ResponseHandler implements ResponseCallback {
    final AssignFragment owner;

    ResponseHandler(AssignFragment assignUserFragment) {
        this.owner = assignUserFragment;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        if (statusCode == 200) {
            JSONObject result = AppHelper.parseJsonObject(response);
            if (result.optBoolean("success")) {
                JSONArray users = result.optJSONArray("result");
                if (users != null) {
                    // If the adapter does not exist yet, the fetched users are dropped.
                    if (this.owner.userAdapter != null) {
                        this.owner.userAdapter.data = users;
                        this.owner.userAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
        // INVISIBLE keeps the bar's space in the layout.
        this.owner.progressBar.setVisibility(View.INVISIBLE);
    }
}
