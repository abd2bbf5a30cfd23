/*
 * Declares an empty abstract class that AttendanceSettingsDialog keeps as its callback.
 */
package mobi.calrono.app.systemapps.attendance;

public abstract class SettingsDialogCallback
{
}
