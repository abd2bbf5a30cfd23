/*
 * On click, opens the profile of the post's owner through Navigator.openUserProfile, passing
 * FeedItemDetail, the owner's id from the TextPostModel and the detail screen's accountDetails.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import mobi.calrono.app.feedsV2.models.TextPostModel;
import mobi.calrono.appsv2.Navigator;

class FeedItemOwnerOpenListener implements View.OnClickListener {

    final TextPostModel model;
    final FeedItemDetail detail;


    FeedItemOwnerOpenListener(FeedItemDetail detail, TextPostModel model) {

        this.detail = detail;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        Navigator.openUserProfile(detail, model.getOwner().get_id(), detail.accountDetails);
    }
}
