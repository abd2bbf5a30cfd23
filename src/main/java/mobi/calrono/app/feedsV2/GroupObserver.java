/*
 * Copies name, member count, following flag and thumbnail from the database's latest GroupModel
 * into the group object that GroupsAdapter opened, then redraws the whole list. A null emission is
 * ignored and leaves the group unchanged.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.Observer;

import mobi.calrono.app.feedsV2.models.GroupModel;

class GroupObserver implements Observer<GroupModel> {
    final GroupsAdapter adapter;
    final GroupModel group;

    GroupObserver(GroupsAdapter adapter, GroupModel group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onChanged(GroupModel groupModel) {
        //Update current fields with DB values
        if(groupModel!=null) {
            group.setName(groupModel.getName());
            group.setMember_count(groupModel.getMember_count());
            group.setFollowing(groupModel.getFollowing());
            group.setProfile_pic_thumbnail(groupModel.getProfile_pic_thumbnail());
            adapter.notifyDataSetChanged();
        }
    }
}
