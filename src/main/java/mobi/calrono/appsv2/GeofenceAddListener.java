package mobi.calrono.appsv2;

import android.util.Log;

import c.f.a.b.j.e_2;
import c.f.a.b.j.k_2;

/**
 * Only logs, and writes the same message whatever the task's outcome.
 */
final class GeofenceAddListener implements e_2<Void> {

    @Override
    public void onComplete(k_2<Void> task) {
        Log.d("appcore", "Geofence added");
    }
}
