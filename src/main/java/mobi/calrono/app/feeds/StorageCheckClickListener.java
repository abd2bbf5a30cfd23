/*
 * Opens NewPost's video picker when tapped. It hides the keyboard first and, on Android 6.0 and
 * later, asks for permission to read external storage if it has not been granted.
 */
package mobi.calrono.app.feeds;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

class StorageCheckClickListener implements View.OnClickListener {
    final NewPost owner;

    StorageCheckClickListener(NewPost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Set on every tap, whether or not a permission prompt follows.
        owner.storageRequested = true;
        InputMethodManager imm = (InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(owner.postText.getWindowToken(), 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(owner.getApplicationContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // When permission is missing, the picker is not opened here. The result goes to
                // the activity's permission callback with request code 180.
                ActivityCompat.requestPermissions(owner, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 180);
            } else {
                owner.openVideoPicker();
            }
        } else {
            owner.openVideoPicker();
        }
    }
}
