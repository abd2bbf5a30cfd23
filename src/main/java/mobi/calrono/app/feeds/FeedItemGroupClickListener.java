/*
 * When the group view on a text post's detail screen is tapped, opens the list for the post's
 * group, passing the group id, the "group_details" tag and the group name.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import mobi.calrono.app.feedsV2.models.TextPostModel;
import mobi.calrono.appsv2.Navigator;

class FeedItemGroupClickListener implements View.OnClickListener {
    final FeedItemDetail detail;
    final TextPostModel model;

    FeedItemGroupClickListener(FeedItemDetail feedItemDetail, TextPostModel textPostModel) {
        this.detail = feedItemDetail;
        this.model = textPostModel;
    }

    @Override
    public void onClick(View view) {
        Navigator.openGroupsList(this.detail, this.model.getGroup().getId(), "group_details", this.model.getGroup().getName());
    }
}
