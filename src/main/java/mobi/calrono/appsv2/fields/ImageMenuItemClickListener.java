package mobi.calrono.appsv2.fields;

import android.view.MenuItem;
import android.widget.PopupMenu;

import mobi.calrono.app.svasa.R;

/**
 * Handles the image popup menu for one picture. isPrimary picks the profile picture when true and
 * the cover picture when false, and that choice is passed on to camera, gallery, viewer or delete
 * confirmation.
 */
class ImageMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final ProfileViewHolder owner;
    final boolean isPrimary;

    ImageMenuItemClickListener(ProfileViewHolder owner, boolean isPrimary) {
        this.owner = owner;
        this.isPrimary = isPrimary;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.take_picture:
                owner.openCamera(isPrimary);
                return true;
            case R.id.update_picture:
                owner.pickImage(isPrimary);
                return true;
            // Viewing reads the picture's stored "value" from the field chosen by isPrimary.
            case R.id.view_image:
                owner.openFullScreenImage((isPrimary ? owner.profilePicField :
                        owner.coverPicField).optString("value"));
                return true;
            case R.id.delete_picture:
                owner.confirmDelete(isPrimary);
                return true;
            // Any other item id falls through and returns false, so the menu does not treat the
            // click as handled.
            default:
        }
        return false;
    }
}
