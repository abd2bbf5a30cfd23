/*
 * Reloads the landing screen's account summary when a broadcast reports that the app list changed.
 */
package mobi.calrono.app.landing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class AppListUpdateReceiver extends BroadcastReceiver {
    final CalronoLandingFragmentActivity landingActivity;

    AppListUpdateReceiver(CalronoLandingFragmentActivity landingActivity) {
        this.landingActivity = landingActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("calrono", "app sync: onReceive called for app-list-updated");
        // A broadcast without the "updated" extra counts as false, so it causes no reload.
        boolean updated = intent.getBooleanExtra("updated",false);
        Log.d("calrono","app sync: updated -> "+updated);
        if(updated) {
        landingActivity.loadAccountSummary();
        }
    }
}
