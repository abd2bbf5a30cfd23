/*
 * Handles the server reply to a channel edit. On success it updates the channel repository,
 * returns the edited channel to the caller and closes NewChannelActivity; any other outcome shows
 * a failure toast and leaves the screen open.
 */
package mobi.calrono.app.feeds;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

class ChannelEditResponseHandler implements ResponseCallback {
    final AlertDialog dialog;
    final NewChannelActivity activity;

    ChannelEditResponseHandler(NewChannelActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject jsonObject = AppHelper.parseJsonObject(response);
            if (jsonObject.optBoolean("success")) {
                // The "result" object is wrapped in a one-element array because saveChannelsAsync
                // takes a JSONArray; updateChannel runs first with a ChannelInfo built from the
                // same object, then saveChannelsAsync stores it.
                JSONArray item = new JSONArray();
                item.put(jsonObject.optJSONObject("result"));

                activity.channelRepository.updateChannel(new ChannelInfo(jsonObject.optJSONObject("result")));
                activity.channelRepository.saveChannelsAsync(item);

                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.channel_edit_successful), Toast.LENGTH_LONG).show();

                Intent intent = new Intent();
                intent.putExtra("data", jsonObject.optJSONObject("result").toString());
                // Result code 1 carries only the "result" object as "data", while the create
                // handler sends the whole reply.
                activity.setResult(1, intent);
                activity.finish();
            }else {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.channel_edit_failed), Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.channel_edit_failed), Toast.LENGTH_LONG).show();
        }

        // The dialog is dismissed on every path, including after finish.
        dialog.dismiss();
    }
}
