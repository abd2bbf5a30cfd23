/*
 * Handles the reply to a channel save from the channel details screen. A 200 body is parsed with
 * Gson's JsonParser. When its "success" flag is true, the "result" object is stored as a
 * ChannelModel in the local database through the post DAO. Other codes, null bodies and false
 * flags are dropped without feedback.
 */
package mobi.calrono.app.feedsV2;

import com.google.gson.JsonParser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.room.CalronoDBTools;
import java.net.HttpURLConnection;

class ChannelSaveCallback implements ResponseCallback {
    final ChannelDetailsActivity activity;

    ChannelSaveCallback(ChannelDetailsActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int code) {

        if (code == HttpURLConnection.HTTP_OK && response != null) {

            JsonParser parser = new JsonParser();
            JsonElement result = parser.parse(response);
            // The body must be a JSON object that holds a boolean "success". Otherwise these
            // chained calls throw.
            if (result.getAsJsonObject().get("success").getAsBoolean()) {
                Gson gson = new Gson();
                ChannelModel channelModel = gson.fromJson(result.getAsJsonObject().get("result").getAsJsonObject(),
                        ChannelModel.class);
                CalronoDBTools dbTools =
                        CalronoDBTools.getInstance(activity.getApplicationContext());
                dbTools.getPostDao().saveChannel(channelModel);

            }

        }
    }
}
