/*
 * Handles the server reply to a grant-admin request from the owner popup menu: on success it marks
 * that owner as admin in memory and redraws every row, otherwise it shows a toast.
 */
package mobi.calrono.app.feedsV2;

import android.widget.Toast;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONObject;
import java.net.HttpURLConnection;

class AddAdminCallback implements ResponseCallback {
    final OwnerMenuListener parent;

    AddAdminCallback(OwnerMenuListener parent){
        this.parent = parent;
    }

    @Override
    public void onResponse(String result, int statusCode) {
        // Only an exact 200 counts; any other status, including other 2xx codes, goes to the toast
        // below.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            final JSONObject res = AppHelper.parseJsonObject(result);
            if (res.optBoolean("success")){
                parent.owner.setAdmin(true);
                parent.adapter.notifyDataSetChanged();

            } else {
                Toast.makeText(parent.anchorView.getContext(), "Sorry ! The page could not be listed. Kindly refresh", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(parent.anchorView.getContext(), "Sorry ! The page could not be listed. Kindly refresh", Toast.LENGTH_LONG).show();
        }
    }
}
