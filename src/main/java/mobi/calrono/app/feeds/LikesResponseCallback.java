/*
 * Fills the likes list from the server reply. HTTP 200 with "success" stores total_count and
 * replaces the adapter's items with the result array. Any other outcome shows an error toast, and
 * the progress bar is hidden in every case.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.widget.Toast;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class LikesResponseCallback implements ResponseCallback {
  final FeedLikesActivity activity;

  LikesResponseCallback(FeedLikesActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(String response, int statusCode) {
    if (statusCode == HttpURLConnection.HTTP_OK) {
      JSONObject status = AppHelper.parseJsonObject(response);
      if (status.optBoolean("success")) {
        this.activity.count = status.optInt("total_count");
        // The whole array is replaced rather than appended, so each reply supplies the full list.
        this.activity.listAdapter.items = status.optJSONArray("result");
        this.activity.listAdapter.notifyDataSetChanged();
      } else {
        Toast.makeText(
                this.activity.getApplicationContext(), this.activity.getString(R.string.error), Toast.LENGTH_LONG)
            .show();
      }
    } else {
      Toast.makeText(
              this.activity.getApplicationContext(), this.activity.getString(R.string.error), Toast.LENGTH_LONG)
          .show();
    }
    // Runs after both the success path and the error paths, so the spinner never stays visible
    // once a reply arrives.
    this.activity.progressBar.setVisibility(View.GONE);
  }
}
