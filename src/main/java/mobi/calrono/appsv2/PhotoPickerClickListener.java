/*
 * On a click, hides the soft keyboard and opens the document picker with request code 3. On
 * Android 6.0 and later it first requests storage read permission, with request code 180, if that
 * is not yet granted.
 */
package mobi.calrono.appsv2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import mobi.calrono.app.feeds.FeedFileUtils;

class PhotoPickerClickListener implements View.OnClickListener {
    final NewPostActivity activity;

    PhotoPickerClickListener(NewPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.postText.getWindowToken(), 0);
        // Before API 23, permissions are granted at install time, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity.getApplicationContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The picker is not opened on this path; the grant result comes back to the
                // activity's permission callback with code 180.
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        180);
            } else {
                FeedFileUtils.openDocumentPicker(activity, 3);
            }
        } else {
            FeedFileUtils.openDocumentPicker(activity, 3);
        }
    }
}
