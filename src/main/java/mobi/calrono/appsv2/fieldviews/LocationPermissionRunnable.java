/*
 * Runs after the delayed location click and either opens the location picker or asks for location
 * permission.
 */
package mobi.calrono.appsv2.fieldviews;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

class LocationPermissionRunnable implements Runnable {

    final DelayedLocationClickListener listener;

    LocationPermissionRunnable(DelayedLocationClickListener listener){
        this.listener=listener;
    }


    @Override
    public void run() {

        // Fine and coarse location must both be granted; if either is missing, permission is
        // requested instead of opening the picker.
        if (ContextCompat.checkSelfPermission(listener.owner.activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(listener.owner.activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            listener.owner.openLocationPicker();
        } else {
            listener.owner.requestLocationPermission();
        }
    }
}
