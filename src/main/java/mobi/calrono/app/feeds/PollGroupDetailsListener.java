/*
 * On click, opens the groups list in "group_details" mode for the poll's group, passing the
 * group's id and name taken from the PollPostModel.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.appsv2.Navigator;

class PollGroupDetailsListener implements View.OnClickListener{

    final PollDetailsActivity activity;
    final PollPostModel model;

    PollGroupDetailsListener(PollDetailsActivity activity, PollPostModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        Navigator.openGroupsList(activity, model.getGroup().getId(), "group_details", model.getGroup().getName());

    }
}
