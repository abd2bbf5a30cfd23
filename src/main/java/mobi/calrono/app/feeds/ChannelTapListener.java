/*
 * Click handler that opens the channel details for a text post's channel id. It throws if the post
 * has no channel at tap time.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import mobi.calrono.app.feedsV2.models.TextPostModel;
import mobi.calrono.appsv2.Navigator;

class ChannelTapListener implements View.OnClickListener {

    final FeedItemDetail detail;
    final TextPostModel model;

    ChannelTapListener(FeedItemDetail detail, TextPostModel model) {
        this.detail = detail;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        Navigator.openChannelDetails(detail, model.getChannel().getId());
    }
}
