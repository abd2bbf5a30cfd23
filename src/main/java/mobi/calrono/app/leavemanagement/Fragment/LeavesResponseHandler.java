/*
 * Handles the applied-leaves network response for AppliedLeavesFragment, storing the returned
 * balance and leaves on success and showing a failure toast on any other outcome.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import android.widget.Toast;

import java.net.HttpURLConnection;

import kotlin.jvm.internal.Intrinsics;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class LeavesResponseHandler implements ResponseCallback {
    final AppliedLeavesFragment leaveFragment;

    @Override
    public final void onResponse(String body, int statusCode) {
        // Only a 200 status is parsed. Any other status stops the refresh indicator and shows a
        // failure message.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            // Every 200 response stops the refresh indicator before success is examined.
            JSONObject response = AppHelper.parseJsonObject(body);
            this.leaveFragment.setRefreshing(false);
            // With success true, the leaves array becomes the balance and the result array is
            // saved; with success false or missing, the same failure toast shows.
            if (response.optBoolean("success")) {
                JSONArray appliedLeaves = response.optJSONArray("result");
                this.leaveFragment.setBalance(response.optJSONArray("leaves"));
                // A missing result array makes this check throw instead of passing null on to
                // saveAppliedLeaves.
                Intrinsics.checkExpressionValueIsNotNull(appliedLeaves, "data");
                this.leaveFragment.saveAppliedLeaves(appliedLeaves);
                return;
            }
            Toast.makeText(this.leaveFragment.getAppContext(), "Failed setting leaves", Toast.LENGTH_SHORT).show();
        } else {
            this.leaveFragment.setRefreshing(false);
            Toast.makeText(this.leaveFragment.getAppContext(), "Failed setting leaves", Toast.LENGTH_SHORT).show();
        }
    }

    LeavesResponseHandler(AppliedLeavesFragment fragment) {
        this.leaveFragment = fragment;
    }
}
