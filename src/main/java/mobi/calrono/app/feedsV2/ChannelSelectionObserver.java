/*
 * Fills the new-event poster header from the selected channel. It shows the name, the hashtag or
 * an empty line, and the channel thumbnail, or the bundled channel icon when no thumbnail is set.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.Observer;

import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;

class ChannelSelectionObserver implements Observer<ChannelModel> {
    final NewEventActivity activity;

    ChannelSelectionObserver(NewEventActivity activity) { this.activity = activity; }

    @Override
    public void onChanged(ChannelModel channelModel) {
        activity.postingNameView.setText(channelModel.getName());
        activity.postingDesignationView
                .setText(channelModel.getHashtag() == null ? "" : channelModel.getHashtag());
        if (channelModel.getProfile_pic_thumbnail() != null) {
            ImageLoader.loadSmallThumbnail(channelModel.getProfile_pic_thumbnail()
                    , activity.profilePicView);
        }
        else {
            // Setting the icon here replaces any image left from an earlier selection that had a
            // thumbnail.
            activity.profilePicView.setImageResource(R.drawable.icon_channel);
        }
    }
}
