/*
 * Shows the selected channel as the posting target on the new-post screen. It fills in the
 * channel's name, uses its hashtag as the subtitle, and loads its thumbnail or a default channel
 * icon. These are the same views that GroupTargetObserver fills for groups.
 */
package mobi.calrono.appsv2;

import androidx.lifecycle.Observer;

import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;

class ChannelTargetObserver implements Observer<ChannelModel> {

    final NewPostActivity activity;

    ChannelTargetObserver(NewPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(ChannelModel channelModel) {
        this.activity.userName.setText(channelModel.getName());
        // A null hashtag becomes empty text, so a previous target's subtitle is not left showing.
        this.activity.userDesignation.setText(channelModel.getHashtag() == null ? "" : channelModel.getHashtag());
        if (channelModel.getProfile_pic_thumbnail() != null)
            ImageLoader.loadSmallThumbnail(channelModel.getProfile_pic_thumbnail(), this.activity.profilePic);
        else {
            this.activity.profilePic.setImageResource(R.drawable.icon_channel);
        }
    }
}
