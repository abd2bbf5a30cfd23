/*
 * Handles the popup menu of a profile picture. The original flag chooses which picture each action
 * targets and is passed on unchanged.
 */
package mobi.calrono.appsv2;

import android.view.MenuItem;
import android.widget.PopupMenu;

import mobi.calrono.app.feedsV2.models.UserProfileModel;
import mobi.calrono.app.svasa.R;

class PictureMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final UserProfileActivity activity;
    final boolean original;
    final UserProfileModel model;

    PictureMenuItemListener(UserProfileActivity activity, boolean original, UserProfileModel model) {
        this.activity = activity;
        this.original = original;
        this.model = model;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.view_image:
                // Viewing opens the original profile picture when the flag is set, and the cover
                // picture otherwise.
                activity.openFullScreenImage(original ? model.getProfile_pic_original()
                        : model.getCover_pic());
                return true;
            case R.id.update_picture:
                activity.pickImage(original);
                return true;
            case R.id.take_picture:
                activity.launchCamera(original);
                return true;
            case R.id.delete_picture:
                activity.confirmDeletePicture(original, model);
                return true;
            default:
                // Any other item returns false, marking the click as not consumed.
                return false;
        }
    }
}
