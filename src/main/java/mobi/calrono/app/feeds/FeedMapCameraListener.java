/*
 * Listens for GoogleMap camera changes on behalf of the MapReadyCallback it holds; a camera change
 * leaves every field as it was.
 */
package mobi.calrono.app.feeds;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

//Map camera
class FeedMapCameraListener implements GoogleMap.OnCameraChangeListener {
    final MapReadyCallback mapHolder;

    FeedMapCameraListener(MapReadyCallback owner) {
        this.mapHolder = owner;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
    }
}
