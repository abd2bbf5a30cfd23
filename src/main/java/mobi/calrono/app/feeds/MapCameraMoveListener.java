/*
 * When the user starts moving the FeedMapActivity map, this cancels any geocode task that has not
 * finished and hides its loader. It then installs a new camera-idle listener for when the camera
 * settles.
 */
package mobi.calrono.app.feeds;

import android.os.AsyncTask;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;

class MapCameraMoveListener implements GoogleMap.OnCameraMoveStartedListener {
    final MapReadyCallback owner;

    MapCameraMoveListener(MapReadyCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCameraMoveStarted(int i) {
        if (owner.activity.geocodeTask != null &&
                owner.activity.geocodeTask.getStatus() != AsyncTask.Status.FINISHED) {
            owner.activity.geocodeTask.cancel(true);
            owner.activity.locationLoader.setVisibility(View.GONE);
        }
        owner.activity.map.setOnCameraIdleListener(new MapCameraIdleListener(this));
    }
}
