/*
 * Handles the picture popup menu in NewChannelActivity for the image chosen by forProfile. The
 * items view the image full screen, update it from storage, delete it after confirmation, or take
 * a photo. Known items return true; any other item returns false, so the menu handles it.
 */
package mobi.calrono.app.feeds;

import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.PopupMenu;

import mobi.calrono.app.svasa.R;

class PictureMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final NewChannelActivity activity;
    final boolean forProfile;
    final ImageView imageView;
    PictureMenuItemListener(NewChannelActivity caller, boolean forProfile, ImageView imageView){
        this.activity = caller;
        this.forProfile = forProfile;
        this.imageView = imageView;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.view_image:
                FeedUtils.openFullScreenImage(activity, forProfile,imageView);
                return true;
            case R.id.update_picture:
                // requestStoragePermission takes no argument, so the target image is recorded on
                // the activity beforehand.
                activity.pendingProfilePic = forProfile;
                activity.requestStoragePermission();
                return true;
            case R.id.delete_picture:
                activity.confirmDeletePicture(forProfile);
                return true;
            case R.id.take_picture:
                activity.requestCameraPermission(forProfile);
                return true;
            default:
                return false;
        }
    }

}
