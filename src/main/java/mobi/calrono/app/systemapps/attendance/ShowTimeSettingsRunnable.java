/*
 * Runnable that shows the network-time prompt; showAfterDelay posts it so the dialog appears
 * later.
 */
package mobi.calrono.app.systemapps.attendance;

import android.app.Activity;

final class ShowTimeSettingsRunnable implements Runnable{
    final Activity activity;
    ShowTimeSettingsRunnable(Activity a) { this.activity = a; }
    @Override
    public void run() {
        AttendanceHelper.showNetworkTimePrompt(activity);
    }
}
