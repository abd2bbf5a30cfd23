package mobi.calrono.app.feeds;

import android.view.View;

class NewGroupEditClickListener implements View.OnClickListener {
    final NewGroupActivity groupActivity;
    NewGroupEditClickListener(NewGroupActivity groupActivity){
        this.groupActivity = groupActivity;
    }

    @Override
    public void onClick(View v) {
        // Editors get the picture menu, with true passed when mode is not "edit". Others can open
        // the group image only when its picture is set.
        if(groupActivity.canEdit) {
            NewGroupActivity.openProfilePicPopup(groupActivity, v, !groupActivity.mode.equalsIgnoreCase("edit"));
        }else{
            if (!groupActivity.groupData.getProfilePicOriginal().equals("")) {
                groupActivity.openGroupImage();
            }
        }
    }
}
