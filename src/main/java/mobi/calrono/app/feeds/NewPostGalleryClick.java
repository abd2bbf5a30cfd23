/*
 * Opens the gallery picker for a new post with REQUEST_GALLERY after clearing hasDocs.
 */
package mobi.calrono.app.feeds;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class NewPostGalleryClick implements View.OnClickListener {
    final NewPost post;

    NewPostGalleryClick(NewPost newPostActivity) {
        this.post = newPostActivity;
    }

    @Override
    public void onClick(View view) {
        post.hasDocs = false;
        // On Android 6.0 and later, the keyboard is hidden and the picker opened only when
        // PermissionHelper reports read access as granted. On older versions the picker opens at
        // once and the keyboard is left as it is.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (post.permissionHelper.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 4096)) {
                InputMethodManager inputMethodManager = (InputMethodManager)
                        post.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(
                        post.postText.getWindowToken(), 0);
                FeedUtils.openGalleryPicker(post, post.REQUEST_GALLERY, false);
            }
        } else {
            FeedUtils.openGalleryPicker(post, post.REQUEST_GALLERY, false);
        }
    }
}
