package mobi.calrono.app.feeds;

import android.view.View;

class NewGroupSaveClickListener implements View.OnClickListener{
    final NewGroupActivity activity;
    NewGroupSaveClickListener(NewGroupActivity caller){
        this.activity = caller;
    }
    @Override
    public void onClick(View view) {
        // Editors save, creating unless mode is edit. Others open the group image only when its
        // URL is not empty.
        if(activity.canEdit) {
            activity.saveGroupData(view,!activity.mode.equalsIgnoreCase("edit"));
        }
        else if (!activity.groupData.getImageUrl().equals(""))
            activity.openGroupImage();

    }
}
