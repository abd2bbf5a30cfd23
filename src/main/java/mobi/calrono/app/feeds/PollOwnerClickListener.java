/*
 * Click handler that opens the profile of the poll's owner. It uses the owner id from the
 * PollPostModel given at construction and the activity's account details.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.appsv2.Navigator;

class PollOwnerClickListener implements View.OnClickListener {
    final PollDetailsActivity pollActivity;
    final PollPostModel pollModel;
    PollOwnerClickListener(PollDetailsActivity pollActivity, PollPostModel pollModel){
        this.pollActivity = pollActivity;
        this.pollModel = pollModel;
    }
    @Override
    public void onClick(View v) {
        Navigator.openUserProfile(pollActivity,  pollModel.getOwner().get_id(), pollActivity.accountDetails);
    }
}
