package mobi.calrono.app.feedsV2;

import android.view.View;

import mobi.calrono.app.feedsV2.models.GroupModel;

class GroupJoinClickListener implements View.OnClickListener {
    final GroupDetailsFragment fragment;
    final GroupModel group;

    GroupJoinClickListener(GroupDetailsFragment fragment, GroupModel group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        // Only admins reach showEditDialog. For members or a null group the click does nothing.
        if (group != null && group.getAdmin()) {
            fragment.showEditDialog();
        }
    }
}
