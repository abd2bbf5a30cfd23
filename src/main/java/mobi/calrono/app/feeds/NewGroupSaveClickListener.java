package mobi.calrono.app.feeds;

import android.view.View;

class NewGroupSaveClickListener implements View.OnClickListener{
    final NewGroupActivity activity;
    NewGroupSaveClickListener(NewGroupActivity caller){
        this.activity = caller;
    }
    @Override
    public void onClick(View view) {
        // Editors get the picture menu. Others open the group image only when its
        // URL is not empty.
        if(activity.canEdit) {
            NewGroupActivity.openProfilePicPopup(activity, view, !activity.mode.equalsIgnoreCase("edit"));
        }
        else if (!activity.groupData.getProfilePicOriginal().equals(""))
            activity.openGroupImage();

    }
}
