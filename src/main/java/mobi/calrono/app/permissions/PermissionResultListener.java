package mobi.calrono.app.permissions;

public class PermissionResultListener {
  /** Must be overridden by listeners that use it; the default implementation throws. */
  public void onPermissionResult(int requestCode) {
    throw null;
  }

  /**
   * PermissionHelper calls this only for request code 102. By default it does nothing.
   */
  public void onPermissionResultWithValue(int requestCode, String permissionUsed){

  }
}
