/*
 * When the owner view on a text post's detail screen is tapped, opens the profile of the post's
 * owner, passing the owner id and the screen's account details to the navigator.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import mobi.calrono.app.feedsV2.models.TextPostModel;
import mobi.calrono.appsv2.Navigator;

class TextPostOwnerClickListener implements View.OnClickListener {
    final FeedItemDetail detail;
    final TextPostModel model;

    TextPostOwnerClickListener(FeedItemDetail feedItemDetail, TextPostModel textPostModel) {
        this.detail = feedItemDetail;
        this.model = textPostModel;
    }

    @Override
    public void onClick(View view) {
        Navigator.openUserProfile(this.detail, this.model.getOwner().get_id(), this.detail.accountDetails);
    }
}
