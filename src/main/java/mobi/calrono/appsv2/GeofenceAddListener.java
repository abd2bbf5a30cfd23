/*
 * Logs a debug line when a geofence add task completes, whether it succeeded or failed.
 */
package mobi.calrono.appsv2;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class GeofenceAddListener implements OnCompleteListener<Void> {

    @Override
    public void onComplete(Task<Void> task) {
        Log.d("appcore", "Geofence added");
    }
}
