/*
 * On the my-location button, shows the activity's location loader and starts location updates.
 * Returning false lets the map still run its default move to the user's location.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

class MyLocationButtonListener implements GoogleMap.OnMyLocationButtonClickListener {

    final MapReadyCallback holder;

    MyLocationButtonListener(MapReadyCallback holder) {
        this.holder = holder;
    }

    @Override
    public boolean onMyLocationButtonClick() {
        holder.activity.locationLoader.setVisibility(View.VISIBLE);
        holder.activity.startLocationUpdates();
        return false;
    }
}
