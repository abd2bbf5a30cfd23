/*
 * Opens a maps web link for the coordinates stored as a LatLng in the tapped view's tag. It fires
 * a view intent, and the system routes that to an app able to open the link. A tag that is not a
 * LatLng fails the cast.
 */
package mobi.calrono.appsv2.ui.adapter.holder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

class MapClickListener implements View.OnClickListener {
    final FieldHolder holder;

    MapClickListener(FieldHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Double lat = ((LatLng) v.getTag()).latitude;
        Double lng = ((LatLng) v.getTag()).longitude;

        String urlStr = "http://maps.google.com/maps?q=" + lat + "," + lng + "(Location)&iwloc=A&hl=es";

        Intent navigation = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(urlStr));
        holder.activity.startActivity(navigation);
    }
}
