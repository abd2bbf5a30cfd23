/*
 * Opens the given coordinates in an external map viewer through an ACTION_VIEW intent started from
 * the owning FieldHolder's activity. The query places latitude before longitude, each written in
 * Double's default text form.
 */
package mobi.calrono.appsv2.fieldviews;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

class MapLinkClickListener implements View.OnClickListener {
    final FieldHolder owner;
    final LatLng latLng;

    MapLinkClickListener(FieldHolder owner, LatLng latLng) {
        this.owner = owner;
        this.latLng = latLng;
    }

    @Override
    public void onClick(View v) {
        Double lat = latLng.latitude;
        Double lon = latLng.longitude;
        String uri = "http://maps.google.com/maps?q=" + lat + "," + lon + "(Location)&iwloc=A&hl=es";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        owner.activity.startActivity(intent);
    }
}
