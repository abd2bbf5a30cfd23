/*
 * Notified after a successful upload has marked the account's attendance actions synced.
 */
package mobi.calrono.app.systemapps.attendance;

public interface AttendanceCallback {
    void onSynced();
}
