/*
 * Fills the new-event poster header from the selected group. It shows the group's name, an empty
 * designation line, and its thumbnail, or the bundled group icon when none is set.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.Observer;

import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;

class GroupChannelObserver implements Observer<GroupModel> {
    final NewEventActivity activity;

    GroupChannelObserver(NewEventActivity activity) { this.activity = activity; }

    @Override
    public void onChanged(GroupModel groupModel) {
        activity.postingNameView.setText(groupModel.getName());
        // Cleared explicitly, since a channel selected before may have put its hashtag here.
        activity.postingDesignationView.setText("");
        if (groupModel.getProfile_pic_thumbnail() != null) {
            ImageLoader.loadSmallThumbnail(groupModel.getProfile_pic_thumbnail()
                    , activity.profilePicView);
        }
        else {
            activity.profilePicView.setImageResource(R.drawable.group_icon);
        }
    }
}
