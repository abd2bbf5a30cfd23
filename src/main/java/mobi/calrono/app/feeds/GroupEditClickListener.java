/*
 * Opens NewGroupActivity in edit mode for the group shown in FeedHomeActivity. It passes the
 * account details and the group id, and expects the result under REQUEST_GROUP_EDIT.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

class GroupEditClickListener implements View.OnClickListener{
    final FeedHomeActivity activity;
    GroupEditClickListener(FeedHomeActivity caller){
        this.activity = caller;
    }
    @Override
    public void onClick(View v) {
        // Does nothing until both the group model and its id are set.
        if(activity.groupModel != null && activity.groupModel.getGroupId() != null){
            Intent newGroup = new Intent(activity, NewGroupActivity.class);
            newGroup.putExtra("accountDetailsDto",activity.accountDetails.toString());
            newGroup.putExtra("mode","edit");
            newGroup.putExtra("group_id",activity.groupModel.getGroupId());
            activity.startActivityForResult(newGroup,FeedHomeActivity.REQUEST_GROUP_EDIT);
        }
    }
}
