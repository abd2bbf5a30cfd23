/*
 * Opens the Places autocomplete overlay for the map screen when a network is available,
 * initializing the Places SDK on first use. The chosen place comes back to the activity under
 * request code 178. Offline, it shows a toast and resets the address hint.
 */
package mobi.calrono.app.feeds;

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

class PlaceSearchClickListener implements View.OnClickListener {
    private final FeedMapActivity activity;

    PlaceSearchClickListener(FeedMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            // Any exception from initialization or building the intent is caught and dropped,
            // leaving the screen unchanged with no message.
            try {
                // Initialization runs once per process; later clicks reuse it.
                if (!Places.isInitialized()) {
                    Places.initializeWithNewPlacesApiEnabled(activity.getApplicationContext(), activity.getString(R.string.dev_places_key));
                }
                // Only id, display name, formatted address and location are requested, so the
                // returned Place holds just these fields.
                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.DISPLAY_NAME, Place.Field.FORMATTED_ADDRESS,
                        Place.Field.LOCATION);
                Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                        .build(activity.getApplicationContext());
                activity.startActivityForResult(intent, 178);
            } catch (Exception ignored) { }
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.check_internet_conn),
                    Toast.LENGTH_SHORT).show();
            activity.addressView.setHint(R.string.seach_address_hint);
        }
    }
}
