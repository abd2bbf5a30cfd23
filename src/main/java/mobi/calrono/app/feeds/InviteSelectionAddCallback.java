/*
 * Replaces the invite list with the result array of a successful reply and redraws it; a non-200
 * status or success false shows an error toast instead.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.widget.Toast;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class InviteSelectionAddCallback implements ResponseCallback {
    final InviteSelectionActivity activity;

    InviteSelectionAddCallback(InviteSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject jsonObject = AppHelper.parseJsonObject(response);
            boolean success = jsonObject.optBoolean("success");
            if (success) {
                activity.adapter.items = jsonObject.optJSONArray("result");
                activity.adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
        }
        // Reached on every path through the method, so the progress bar is hidden after any reply.
        activity.progressBar.setVisibility(View.GONE);
    }
}
