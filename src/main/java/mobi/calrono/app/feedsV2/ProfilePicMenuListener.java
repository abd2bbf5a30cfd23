/*
 * Routes picture popup choices on the new-channel screen. Each action receives the isAdmin flag
 * fixed when the listener was created. For the picker, the flag is first stored in the fragment's
 * pickingProfilePic field, because openImagePicker takes no argument. Unknown items return false
 * so that other handlers can take them.
 */
package mobi.calrono.app.feedsV2;

import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.PopupMenu;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;

class ProfilePicMenuListener implements PopupMenu.OnMenuItemClickListener {

    final NewChannelFragment fragment;
    final boolean isAdmin;
    final ImageView imageView;

    ProfilePicMenuListener(NewChannelFragment fragment, boolean isAdmin,
                           ImageView imageView) {
        this.fragment = fragment;
        this.isAdmin = isAdmin;
        this.imageView = imageView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.take_picture:
                fragment.checkCameraPermission(isAdmin);
                break;
            case R.id.update_picture:
                // Must be set before openImagePicker, which can only read the flag from this
                // field.
                fragment.pickingProfilePic = isAdmin;
                fragment.openImagePicker();
                break;
            case R.id.delete_picture:
                fragment.confirmDelete(isAdmin);
                break;
            case R.id.view_image:
                FeedUtils.openFullScreenImage(fragment.getActivity(), isAdmin, imageView);
                break;
            default:
                return false;
        }
        return true;
    }
};
