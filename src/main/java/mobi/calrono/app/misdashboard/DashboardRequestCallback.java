/*
 * Response handler for one dashboard download. It reports the outcome to its DashboardFragment
 * along with the position, folder position and type captured when it was created. Only an HTTP 200
 * whose JSON has success set to true is forwarded, together with the original request object. Any
 * other status, or a false success, shows a toast and reports the download as failed.
 */
package mobi.calrono.app.misdashboard;

import android.widget.Toast;

import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

final class DashboardRequestCallback implements ResponseCallback {
   DashboardRequestCallback(DashboardFragment fragment, JSONObject requestObject, int position, int folderPosition, String type) {
      this.fragment = fragment;
      this.requestObject = requestObject;
      this.position = position;
      this.folderPosition = folderPosition;
      this.type = type;
   }

   @Override
   public final void onResponse(String body, int statusCode) {
      if(statusCode == HttpURLConnection.HTTP_OK) {
         JSONObject response = AppHelper.parseJsonObject(body);
         // optBoolean gives false when the key is absent, so a body without success counts as a
         // failure and shows the server's error text.
         if(response.optBoolean("success")) {
            DashboardFragment.forwardResult(this.fragment, this.requestObject, response, this.position, this.folderPosition, this.type);
         } else {
            Toast.makeText(this.fragment.getContext(), response.optString("error"), Toast.LENGTH_LONG).show();
            DashboardFragment.onDownloadFailed(this.fragment, this.position, this.folderPosition, this.type);
         }
      } else {
         // For a non-200 status the body is never parsed, and the generic server error string is
         // shown instead.
         Toast.makeText(this.fragment.getContext(), this.fragment.getString(R.string.server_error_msg), Toast.LENGTH_LONG).show();
         DashboardFragment.onDownloadFailed(this.fragment, this.position, this.folderPosition, this.type);
      }

   }

   final DashboardFragment fragment;
   final int folderPosition;
   final int position;
   final JSONObject requestObject;
   final String type;
}
