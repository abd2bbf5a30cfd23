/*
 * Passes a broadcast's "action" string extra to the attendance screen it was built with, one
 * onActionChanged call per received broadcast.
 */
package mobi.calrono.app.systemapps.attendance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Broadcast listener to check if any new action is performed
class AttendanceActionReceiver extends BroadcastReceiver {
    final AttendanceMainActivity activity;

    AttendanceActionReceiver(AttendanceMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getStringExtra yields null when the broadcast has no "action" extra, and that null is
        // passed on as is.
        final String action = intent.getStringExtra("action");
        activity.onActionChanged(action);
    }
}
