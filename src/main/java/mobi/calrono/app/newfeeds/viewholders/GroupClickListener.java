/*
 * Opens the groups list in "group_details" mode for the captured group, passing its id and name,
 * from the activity of the holder's fragment.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.view.View;

import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.appsv2.Navigator;

class GroupClickListener implements View.OnClickListener {
    final FeedViewHolder holder;
    final GroupModel group;

    GroupClickListener(FeedViewHolder holder, GroupModel group) {
        this.holder = holder;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        Navigator.openGroupsList(holder.fragment.getActivity(), group.getId(), "group_details", group.getName());
    }
}
