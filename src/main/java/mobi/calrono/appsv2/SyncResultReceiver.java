/*
 * Waits for one sync-finished broadcast on behalf of AppFieldDisplyActivity, then either reloads
 * the app data or gives up and closes the activity.
 */
package mobi.calrono.appsv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import mobi.calrono.app.svasa.R;

class SyncResultReceiver extends BroadcastReceiver {
    final AppFieldDisplyActivity activity;

    SyncResultReceiver(AppFieldDisplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while the activity is finishing are ignored and leave the
        // receiver registered.
        if (!activity.isFinishing()) {
            activity.pendingCount++;

            // Unregistering itself makes each registration handle a single broadcast.
            LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(this);
            activity.syncDialog.dismiss();

            // Retry loading once; give up after a second failed sync
            if (activity.pendingCount <= 1) {
                activity.loadAppData();
            } else {
                Toast.makeText(activity.getApplicationContext(), activity.getApplicationContext().getString(R.string.claims_sync_failed), Toast.LENGTH_LONG).show();
                activity.finish();
            }
        }
    }
}
