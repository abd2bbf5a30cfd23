/*
 * Routes each choice in the group-picture popup to the matching fragment action: camera capture
 * after a permission check, image picker, delete confirmation, or the full-size viewer. Known
 * items return true to mark the click as handled; any other item returns false.
 */
package mobi.calrono.app.feedsV2;

import android.view.MenuItem;
import android.widget.PopupMenu;

import mobi.calrono.app.svasa.R;

class PictureMenuListener implements PopupMenu.OnMenuItemClickListener {

    final GroupDetailsFragment fragment;

    PictureMenuListener(GroupDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.take_picture:
                fragment.checkCameraPermissionAndCapture();
                break;
            case R.id.update_picture:
                fragment.startImagePicker();
                break;
            case R.id.delete_picture:
                fragment.confirmDeletePicture();
                break;
            case R.id.view_picture:
                fragment.viewProfilePicture();
                break;
            default:
                return false;
        }
        return true;
    }
};
