/*
 * Handles taps on attendance notifications. The "NOTF_CLICK_FLAG" action opens the attendance
 * screen, adding the account payload when the intent names an account; any other non-null action,
 * such as the pending-actions notification's, reuses the incoming intent with its extras to open
 * the account selector.
 */
package mobi.calrono.app.systemapps.attendance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.systemapps.attendance.notifier.NotifierAccountSelector;

public class IdleTimerNotfClickListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent incomingIntent) {
        Log.i("calrono", "Clicked on the notification with action : " + incomingIntent.getAction());

        if (incomingIntent.getAction() == null) {
            return;
        }

        String action = incomingIntent.getAction();
        switch (action) {
            case "NOTF_CLICK_FLAG":
                Intent mainIntent = new Intent(context, AttendanceMainActivity.class);
                // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP
                // brings an existing attendance screen forward and drops activities above it.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                String validAccountId = incomingIntent.getStringExtra("accountId");
                if (validAccountId != null) {
                    mainIntent.putExtra("accountDetailsDto", AppHelper.buildAccountPayload(context, validAccountId).toString());
                }
                context.startActivity(mainIntent);
                break;

            default:
                // setClass redirects the original intent, so its action and extras reach the
                // selector unchanged.
                Intent selectorIntent = incomingIntent;
                selectorIntent.setClass(context, NotifierAccountSelector.class);
                selectorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(selectorIntent);
                break;
        }
    }
}
