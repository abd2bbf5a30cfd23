/*
 * Handles the reply to saving an event from NewEventActivity. On HTTP 200 with "success", it
 * passes the server's result JSON back to the caller as the "data" extra with result code 1,
 * closes the screen and shows a confirmation toast. A non-200 status shows a technical error
 * toast, while a 200 without success does nothing.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.widget.Toast;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class EventUpdateCallback implements ResponseCallback {
  final NewEventActivity activity;

  EventUpdateCallback(NewEventActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(String respons, int statusCode) {
    if (statusCode == HttpURLConnection.HTTP_OK) {
      JSONObject status = AppHelper.parseJsonObject(respons);
      if (status.optBoolean("success")) {
        Intent dataIntent = new Intent();
        dataIntent.putExtra("data", status.optJSONObject("result").toString());
        activity.setResult(1, dataIntent);
        activity.finish();
        Toast.makeText(
            activity.getApplicationContext(), activity.getString(R.string.event_updated), Toast.LENGTH_LONG)
            .show();
      }
    } else {
      Toast.makeText(
              activity.getApplicationContext(), activity.getString(R.string.technical_error), Toast.LENGTH_LONG)
          .show();
    }
  }
}
