/*
 * Chooses what a click on the group picture does: admins get the picture menu anchored to the
 * clicked view, everyone else, including a null group, just views the picture.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

import mobi.calrono.app.feedsV2.models.GroupModel;

class GroupAdminClickListener implements View.OnClickListener {
    final GroupDetailsFragment fragment;
    final GroupModel group;

    GroupAdminClickListener(GroupDetailsFragment fragment, GroupModel group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        if (group != null && group.getAdmin()) {
            fragment.showPictureMenu(v);
        } else {
            fragment.viewProfilePicture();
        }
    }
}
