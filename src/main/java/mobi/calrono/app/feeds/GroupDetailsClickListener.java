/*
 * Opens the groups list for the poll's group from PollDetailsActivity. It passes the group id, the
 * group name and the source label group_details to Navigator.openGroupsList.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.appsv2.Navigator;

class GroupDetailsClickListener implements View.OnClickListener {
    final PollDetailsActivity activity;
    final PollPostModel post;
    GroupDetailsClickListener(PollDetailsActivity caller, PollPostModel post) {
        this.activity = caller;
        this.post = post;
    }
    @Override
    public void onClick(View view) {
        Navigator.openGroupsList(activity,post.getGroup().getId(),"group_details",post.getGroup().getName());
    }
}
