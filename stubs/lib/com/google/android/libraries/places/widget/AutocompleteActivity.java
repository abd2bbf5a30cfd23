// Stand-in for the Places SDK's search screen (see Autocomplete.java): one address field; Done looks the text
// up with the framework's Geocoder and returns it as the selected Place, or RESULT_ERROR when nothing is found.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import java.util.List;

/**
 * Builds its field and Done button in code, with no layout resource.
 */
public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText query = new EditText(this);
        query.setHint("Search address");
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> select(query.getText().toString()));
        layout.addView(query);
        layout.addView(done);
        setContentView(layout);
    }

    private void select(String text) {
        Address address = null;
        try {
            // Any lookup exception ends like no match, as RESULT_ERROR.
            List<Address> found = new Geocoder(this).getFromLocationName(text, 1);
            address = found == null || found.isEmpty() ? null : found.get(0);
        } catch (Exception ignored) {
        }
        if (address == null) {
            setResult(RESULT_ERROR, new Intent().putExtra(Autocomplete.EXTRA_STATUS,
                    new Status(CommonStatusCodes.ERROR, "No place found for " + text)));
        } else {
            // Typed text is the display name, and the address too when the first address line is
            // null.
            Place place = Place.builder().setDisplayName(text).setFormattedAddress(address.getAddressLine(0) == null ? text : address.getAddressLine(0))
                    .setLocation(new LatLng(address.getLatitude(), address.getLongitude())).build();
            setResult(RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE, place));
        }
        finish();
    }
}
