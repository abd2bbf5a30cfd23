/*
 * Observes channel updates and shows the channel's name and picture in the new-post screen, then
 * stores the channel as JSON in the post being composed.
 */
package mobi.calrono.appsv2;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;

class ChannelObserver implements Observer<ChannelModel> {

    final NewPostActivity activity;

    ChannelObserver(NewPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(ChannelModel channelModel) {

        // A null update is ignored, leaving the header and the post's channel as they were.
        if(channelModel != null) {
            activity.userName.setText(channelModel.getName());

            if (channelModel.getProfile_pic_thumbnail() != null)
                ImageLoader.loadTinyThumbnail(channelModel.getProfile_pic_thumbnail(),
                        activity.profilePic);
            else {
                // Channels without a thumbnail get the generic channel icon.
                activity.profilePic.setImageResource(R.drawable.icon_channel);
            }

            // The model is turned into JSON text by Gson and parsed back, so postJson holds it
            // under "channel" as a JSON object rather than as a string.
            AppHelper.putJsonValue(activity.postJson,"channel",
                    AppHelper.parseJsonObject(
                            new Gson().toJson(channelModel).toString()));
        }
    }
}
