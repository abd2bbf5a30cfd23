/*
 * Handles the server's reply to deleting a channel. By the time the reply arrives, the row at the
 * given position is already gone from the list. On success the channel is deleted from the local
 * repository and a toast confirms it. On a rejection or a non-200 status the row is read back from
 * the repository and reinserted at its old position.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.widget.Toast;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class DeleteChannelCallback implements ResponseCallback {
  final FeedGroups groups;
  final String channelId;
  final int position;

  DeleteChannelCallback(FeedGroups groups, String channelId, int position) {
    this.groups = groups;
    this.channelId = channelId;
    this.position = position;
  }

  @Override
  public void onResponse(String response, int statusCode) {
    try {
      if (statusCode == HttpURLConnection.HTTP_OK) {
        JSONObject result = AppHelper.parseJsonObject(response);
        if (result.optBoolean("success") == true) {
          // The local row is deleted only after the server confirms, so the failure paths below
          // can still read it back by id.
          groups.channelRepository.deleteChannel(channelId);
          Toast.makeText(groups.getApplicationContext(),
              R.string.delete_channel_succesful,
              Toast.LENGTH_LONG).show();
        } else {
          // A finishing activity is left alone, since its views and adapter no longer matter.
          if (groups.isFinishing() == false) {
            Toast.makeText(groups.getApplicationContext(), result.optString("error"), Toast.LENGTH_LONG).show();
            ChannelInfo tempRow = groups.channelRepository.getChannelById(channelId);
            // The row goes back at its original index so the list order is the same as before the
            // swipe or tap.
            groups.insertChannel(position, tempRow);
            groups.channelAdapter.notifyDataSetChanged();
            // The list holds at least one row again, so the error and empty-state views are
            // hidden.
            groups.errorView.setVisibility(View.GONE);
            groups.emptyImage.setVisibility(View.GONE);
            groups.emptyTitle.setVisibility(View.GONE);
          }
        }
      } else {
        if (groups.isFinishing() == false) {
          Toast.makeText(groups.getApplicationContext(),
              R.string.channel_delete_failed, Toast.LENGTH_LONG).show();
          ChannelInfo tempRow = groups.channelRepository.getChannelById(channelId);
          groups.insertChannel(position, tempRow);
          groups.channelAdapter.notifyDataSetChanged();
          groups.errorView.setVisibility(View.GONE);
          groups.emptyImage.setVisibility(View.GONE);
          groups.emptyTitle.setVisibility(View.GONE);
        }
      }
    } catch (Exception e) {
      // Any exception, such as from parsing a malformed response, is only logged and the list
      // keeps its current state.
      e.printStackTrace();
    }
  }
}
