/*
 * Maps the group picture popup menu to NewGroupActivity. Update goes through the storage
 * permission request and take picture through the camera permission request; view opens the
 * current image, and delete shows the delete dialog.
 */
package mobi.calrono.app.feeds;

import android.view.MenuItem;
import android.widget.PopupMenu;

import mobi.calrono.app.svasa.R;

class NewGroupPictureMenuListener implements PopupMenu.OnMenuItemClickListener {
    final NewGroupActivity activity;

    NewGroupPictureMenuListener(NewGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.update_picture:
                activity.requestStoragePermission();
                return true;

            case R.id.view_picture:
                activity.openGroupImage();
                return true;

            case R.id.take_picture:
                activity.requestCameraPermission();
                return true;

            case R.id.delete_picture:
                activity.showDeleteProfilePictureDialog();
                return true;
        }
        // Other ids return false and are left to default handling.
        return false;
    }
}
