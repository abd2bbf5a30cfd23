/*
 * Saves the current full-screen image on a tap. From Android M on, it first checks read-storage
 * permission; if that is missing, it requests the permission with code 180 and returns without
 * saving, and the outcome arrives in the activity's permission callback. Earlier versions save
 * directly, because permissions there are granted at install.
 */
package mobi.calrono.app.feeds;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

class StoragePermissionClickListener implements View.OnClickListener {
  final FullScreenImageDisply activity;

  StoragePermissionClickListener(FullScreenImageDisply activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      int hasStoragePermission = ContextCompat.checkSelfPermission(
          activity.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
      if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(activity, permissions, 180);
        return;
      }

      activity.saveCurrentImage();
      return;
    }

    activity.saveCurrentImage();
  }
}
