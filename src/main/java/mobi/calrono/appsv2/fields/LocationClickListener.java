package mobi.calrono.appsv2.fields;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.json.JSONObject;

/**
 * Opens the location picker for a text field once location access is granted.
 */
class LocationClickListener implements View.OnClickListener {
    final TextFieldViewHolder holder;
    final JSONObject data;

    LocationClickListener(TextFieldViewHolder holder, JSONObject data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        // Both fine and coarse location must be granted. Otherwise both are requested together,
        // with request code 0, and this click does not open the picker.
        if (ContextCompat.checkSelfPermission(holder.activity,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(holder.activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            holder.openLocationPicker(data);
        } else {
            ActivityCompat.requestPermissions(holder.activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        }
    }
}
