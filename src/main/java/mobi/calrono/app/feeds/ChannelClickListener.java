/*
 * Click handler that opens the details screen for the channel a text post belongs to, using the
 * channel's id. The post's channel must be non-null when the view is tapped.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import mobi.calrono.app.feedsV2.models.TextPostModel;
import mobi.calrono.appsv2.Navigator;

class ChannelClickListener implements View.OnClickListener {

    final FeedItemDetail detail;
    final TextPostModel model;

    ChannelClickListener(FeedItemDetail detail, TextPostModel model) {
        this.detail = detail;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        Navigator.openChannelDetails(detail,model.getChannel().getId());
    }
}
