/*
 * On click, opens the user profile of the TextPostModel's owner through Navigator, passing
 * FeedItemDetail itself, the owner's id and FeedItemDetail's accountDetails.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import mobi.calrono.app.feedsV2.models.TextPostModel;
import mobi.calrono.appsv2.Navigator;

class FeedItemOwnerProfileListener implements View.OnClickListener {

    final TextPostModel model;
    final FeedItemDetail detail;



    FeedItemOwnerProfileListener(FeedItemDetail detail, TextPostModel model) {

        this.detail = detail;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        Navigator.openUserProfile(detail, model.getOwner().get_id(), detail.accountDetails);

    }
}
