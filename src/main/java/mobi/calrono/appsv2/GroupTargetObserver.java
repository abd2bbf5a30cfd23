/*
 * Shows the selected group as the posting target on the new-post screen. It fills the name, clears
 * the subtitle, and loads the group thumbnail or a default group icon into the views that
 * ChannelTargetObserver also uses.
 */
package mobi.calrono.appsv2;

import androidx.lifecycle.Observer;

import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;

class GroupTargetObserver implements Observer<GroupModel> {

    final NewPostActivity activity;

    GroupTargetObserver(NewPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(GroupModel groupModel) {
        this.activity.userName.setText(groupModel.getName());
        // Cleared because a group shows no subtitle, which removes any hashtag left by an earlier
        // target.
        this.activity.userDesignation.setText("");
        if (groupModel.getProfile_pic_thumbnail() != null)
            ImageLoader.loadSmallThumbnail(groupModel.getProfile_pic_thumbnail(), this.activity.profilePic);
        else{
            this.activity.profilePic.setImageResource(R.drawable.group_icon);
        }
    }
}
