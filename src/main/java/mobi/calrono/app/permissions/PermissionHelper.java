/*
 * Wraps runtime permission checks and requests for one activity and handles their results.
 * requestPermission and checkPermission return true when the permission is already granted;
 * otherwise they start a system request, whose answer the host activity passes to
 * onRequestPermissionsResult or handlePermissionResult. Only the first permission in a result is
 * examined. On a grant the listener is notified. On a denial the user chose not to be asked about
 * again, a dialog offers the app settings page, while any other denial finishes the activity.
 * lastPermission is set by checkPermission and read when request code 102 is granted.
 */
package mobi.calrono.app.permissions;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.AttendanceMainActivity;

public class PermissionHelper{
  Activity activity;
  /**
   * Each checkPermission call overwrites this, so a grant for code 102 reports the most recently
   * checked permission.
   */
  private String lastPermission;

  public PermissionHelper(Activity activity) {
    this.activity = activity;
  }

  public  boolean hasPermission(String permission) {
    boolean hasPermission = ContextCompat.checkSelfPermission(activity, permission)
        == PackageManager.PERMISSION_GRANTED;
    return  hasPermission;
  }

  /**
   * true means the permission is already granted and no prompt is shown; false means a system
   * prompt was started, and its answer arrives later with the same requestCode.
   */
  public boolean requestPermission(String permission, int requestCode) {
    int hasPermission = ContextCompat.checkSelfPermission(activity, permission);
    if (hasPermission != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
      return false;
    }
    return true;
  }

  /**
   * Same as requestPermission, and remembers the permission, which a grant for request code 102
   * hands to onPermissionResultWithValue.
   */
  public boolean checkPermission(String permission, int requestCode) {
    lastPermission = permission;
    return requestPermission(permission, requestCode);
  }

  /** Same as onRequestPermissionsResult. */
  public void handlePermissionResult(int requestCode, PermissionResultListener permissionResultListener,
      String[] permissions, int[] grantResults) {
    onRequestPermissionsResult(requestCode, permissionResultListener, permissions, grantResults);
  }

  /**
   * Handles the result of a permission request. On a grant the listener is notified;
   * on a permanent denial a dialog leading to the app settings is shown, otherwise
   * the activity is finished.
   */
  @TargetApi(Build.VERSION_CODES.M)
  public void onRequestPermissionsResult(
      int requestCode,
      PermissionResultListener permissionResultListener,
      String permissions[],
      int[] grantResults
  ) {
    // With an empty permissions array, no listener is called and no dialog is shown.
    if (permissions.length == 0) return;
    String permission = permissions[0];

    if (grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

      if (permission.equals(Manifest.permission.RECEIVE_SMS)) {
      }
      // Request code 201 expects the activity to be an AttendanceMainActivity, since the cast
      // fails otherwise; when its map is already loaded, onMapReady runs again now that the
      // permission is granted.
      if (requestCode == 201){
        AttendanceMainActivity attendanceActivity = ((AttendanceMainActivity)activity);
        if (attendanceActivity.map != null)
          ((AttendanceMainActivity)activity).onMapReady(attendanceActivity.map);
      }
      if(permissionResultListener != null){
        // Only code 102 reports which permission was granted; other codes call onPermissionResult,
        // which throws in the base PermissionResultListener unless overridden.
        if(requestCode == 102){
          permissionResultListener.onPermissionResultWithValue(requestCode, lastPermission);
        }else {
          permissionResultListener.onPermissionResult(requestCode);
        }
      }
    } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
      boolean showRationale = activity.shouldShowRequestPermissionRationale(permission);
      // false here means the system will not prompt for this permission again, so the user can
      // only grant it from settings.
      if (!showRationale) {
        String permissionMessage = null;

        // Map the permission to a code first, then pick the message for that code
        int permCode = -1;

        // A permission not listed keeps permCode at -1, so no message is chosen and the dialog
        // shows only its title.
        switch (permission) {
          case Manifest.permission.RECEIVE_SMS:
            permCode = SMS_PERMISSION;
            break;
          case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            permCode = WRITE_EXTERNAL_PERMISSION;
            break;
          case Manifest.permission.READ_EXTERNAL_STORAGE:
            permCode = READ_EXTERNAL_PERMISSION;
            break;
          case Manifest.permission.ACCESS_FINE_LOCATION:
            permCode = ACCESS_FINE_LOCATION;
            break;
          case Manifest.permission.RECORD_AUDIO:
            permCode = RECORD_AUDIO;
            break;
        }

        switch (permCode) {
          case SMS_PERMISSION:
            permissionMessage = activity.getString(R.string.sms_permission);
            break;
          // Both storage permissions share one message.
          case READ_EXTERNAL_PERMISSION:
          case WRITE_EXTERNAL_PERMISSION:
            permissionMessage = activity.getString(R.string.storage_permission);
            break;
          case ACCESS_FINE_LOCATION:
            permissionMessage = activity.getString(R.string.location_permission);
            break;
          case RECORD_AUDIO:
            permissionMessage = activity.getString(R.string.record_permission);
            break;
        }

        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(activity.getString(R.string.permission_denied));
        alertDialog.setMessage(permissionMessage);

        // The neutral button opens this app's details page in system settings.
        alertDialog.setButton(
            AlertDialog.BUTTON_NEUTRAL, activity.getString(R.string.open_permissions),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                );
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
              }
            }
        );
        if (!alertDialog.isShowing()) {
          alertDialog.show();

        }
      } else {
        // A denial the system can still prompt for again closes the activity.
        activity.finish();
      }
    }
  }

  /**
   * Message codes used by onRequestPermissionsResult to choose the denial text; they are separate
   * from the request codes passed to requestPermission.
   */
  public static final int SMS_PERMISSION = 0;
  public static final int WRITE_EXTERNAL_PERMISSION = 1;
  public static final int READ_EXTERNAL_PERMISSION = 2;
  public static final int ACCESS_FINE_LOCATION = 3;
  public static final int RECORD_AUDIO = 4;
}
