/*
 * Waits 300 ms after a location field is tapped, then runs LocationPermissionRunnable to check
 * permissions.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

class DelayedLocationClickListener implements View.OnClickListener {
    final LocationFieldHolder owner;

    DelayedLocationClickListener(LocationFieldHolder owner){
        this.owner=owner;
    }


    @Override
    public void onClick(View view) {

        view.postDelayed(new LocationPermissionRunnable(this),300);

    }
}
