/*
 * Opens the camera for a new post after clearing hasDocs and hiding the keyboard.
 */
package mobi.calrono.app.feeds;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

class NewPostCameraClick implements View.OnClickListener {
    final NewPost post;

    NewPostCameraClick(NewPost newPostActivity) {
        this.post = newPostActivity;
    }

    @Override
    public void onClick(View view) {
        post.hasDocs = false;
        InputMethodManager inputMethodManager = (InputMethodManager)
                post.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                post.postText.getWindowToken(), 0);
        // From Android 6.0 the camera opens on this click only if the permission is already held;
        // otherwise the permission is only requested, and this handler does not open the camera
        // afterwards.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(post.getApplicationContext(),
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(post,
                        new String[]{Manifest.permission.CAMERA},
                        121);
            } else {
                post.openCamera();
            }
        } else {
            post.openCamera();
        }
    }
}
