/*
 * Opens the event's location in a map app through a geo URI built from its coordinates and name.
 */
package mobi.calrono.app.feedsV2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import mobi.calrono.app.feedsV2.models.EventPostModel;

class LocationClickListener implements View.OnClickListener {
    final EventAboutFragment fragment;
    final EventPostModel event;

    LocationClickListener(EventAboutFragment fragment, EventPostModel event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void onClick(View v) {
        String strLocation = event.getName();
        // The URI carries the coordinates, a query of those coordinates with the event name in
        // parentheses, and zoom 16; for example 12.5, 77.1 and Hall give
        // geo:12.5,77.1?q=12.5%2C77.1(Hall)&z=16.
        Uri gmmIntentUri =
                Uri.parse("geo:" + event.getLocation()
                        .getLatitude() + "," + event
                        .getLocation().getLongitude() +
                        "?q=" + Uri.encode(event.getLocation().getLatitude() + "," + event
                        .getLocation().getLongitude() + "("
                        + strLocation + ")") + "&z=16");
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        fragment.startActivity(mapIntent);
    }
}
