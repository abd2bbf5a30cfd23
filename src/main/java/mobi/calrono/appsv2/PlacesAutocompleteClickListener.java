/*
 * Opens the Places autocomplete overlay for MapActivity when the device is online, and shows a
 * no-connection toast when it is not.
 */
package mobi.calrono.appsv2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.Arrays;
import java.util.List;

import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.svasa.R;

class PlacesAutocompleteClickListener implements View.OnClickListener {
    final MapActivity activity;

    PlacesAutocompleteClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isConnected(activity.getApplicationContext())) {
            try {
                // The Places SDK is initialized with a key from the app's string resources, and
                // only when it is not initialized yet.
                if (!Places.isInitialized())
                    Places.initializeWithNewPlacesApiEnabled(activity.getApplicationContext(), activity.getString(R.string.dev_places_key));

                // The result carries the place id, display name, formatted address and
                // coordinates.
                List<Place.Field> fields = Arrays.asList(
                        Place.Field.ID,
                        Place.Field.DISPLAY_NAME,
                        Place.Field.FORMATTED_ADDRESS,
                        Place.Field.LOCATION
                );

                Intent intent = new Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.OVERLAY, fields
                ).build(activity.getApplicationContext());

                // The chosen place returns to MapActivity's onActivityResult under request code 1.
                activity.startActivityForResult(intent, 1);

            } catch (Exception e) {
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.check_internet_conn), Toast.LENGTH_SHORT).show();
        }
    }
}
