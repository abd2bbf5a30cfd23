/*
 * Routes a choice from the picture popup menu to FeedHomeActivity: pick from gallery, take a
 * photo, view or delete. Each acts on the cover picture when isCover is true and on the profile
 * picture otherwise.
 */
package mobi.calrono.app.feeds;

import android.view.MenuItem;
import android.widget.PopupMenu;

import mobi.calrono.app.svasa.R;

class FeedHomePictureMenuListener implements PopupMenu.OnMenuItemClickListener {
    final FeedHomeActivity activity;
    final boolean isCover;

    FeedHomePictureMenuListener(FeedHomeActivity activity, boolean isCover) {
        this.activity = activity;
        this.isCover = isCover;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.update_picture:
                activity.openGalleryPicker(isCover);
                return true;

            case R.id.take_picture:
                activity.launchCamera(isCover);
                return true;

            case R.id.view_image:
                activity.openPictureViewer(isCover);
                return true;

            case R.id.delete_picture:
                activity.showDeleteDialog(isCover);
                return true;
        }
        // Unknown item ids return false, so the menu's default handling still applies.
        return false;
    }
}
