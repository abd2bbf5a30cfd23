/*
 * Receiver that hands each received intent unchanged to the owning fragment's handleStopResult,
 * ignoring the context argument.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TripBroadcastReceiver extends BroadcastReceiver {
    final TripMeterFragment fragment;

    TripBroadcastReceiver(TripMeterFragment tripListBaseFragment) {
        fragment = tripListBaseFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.handleStopResult(intent);
    }
}
