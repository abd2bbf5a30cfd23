/*
 * Opens the map screen for an address field once location access is granted. It hands over the
 * field's identifiers and any stored location JSON. The result comes back to the form fragment
 * through startActivityForResult, with FormFragment.TYPE_FORMULA as the request code.
 */
package mobi.calrono.appsv2.fieldviews;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import mobi.calrono.appsv2.FormFragment;
import mobi.calrono.appsv2.MapActivity;

class LocationButtonListener implements View.OnClickListener {
    final AddressFieldHolder owner;

    LocationButtonListener(AddressFieldHolder holder) {
        this.owner = holder;
    }

    @Override
    public void onClick(View v) {
        // Permission is requested only when neither fine nor coarse access is granted, since
        // either one is enough to open the map. In that case this tap ends without opening it.
        if (ContextCompat.checkSelfPermission(owner.activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(owner.activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(owner.activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 111);
            return;
        }
        Intent intent = new Intent(owner.activity, MapActivity.class);
        intent.putExtra("_id", owner.data.optString("_id"));
        intent.putExtra("parentId", owner.data.optString("parentId"));
        // Set to -1 when the field data has no pos.
        intent.putExtra("pos", owner.data.optInt("pos", -1));
        if (owner.activity.getFormValues().optJSONObject(owner.data.optString("_id")) != null) {
            intent.putExtra("location", owner.activity.getFormValues().optJSONObject(owner.data.optString("_id")).toString());
        }
        owner.fragment.startActivityForResult(intent, FormFragment.TYPE_FORMULA);
    }
}
