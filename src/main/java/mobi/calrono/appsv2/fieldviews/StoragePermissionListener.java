/*
 * Opens the image picker for a field, first asking for storage read permission when it is not yet
 * granted.
 */
package mobi.calrono.appsv2.fieldviews;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.appsv2.FormFragment;

class StoragePermissionListener implements View.OnClickListener {
    final LinkedPageField fieldHolder;
    final FormFragment fragment;

    StoragePermissionListener(LinkedPageField fieldHolder, FormFragment fragment) {
        this.fieldHolder = fieldHolder;
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // Any result but PERMISSION_GRANTED asks for the permission instead of opening the picker.
        if (ContextCompat.checkSelfPermission(this.fieldHolder.hostActivity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // Below JELLY_BEAN nothing is requested. In either case the picker is not opened on
            // this click, so it takes another tap once permission is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // 180 is the request code passed back to the fragment's permission result
                // callback.
                this.fragment.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 180);
            }
            return;
        }
        FeedUtils.openImagePicker(this.fragment, FormFragment.TYPE_PHONE);
    }
}
