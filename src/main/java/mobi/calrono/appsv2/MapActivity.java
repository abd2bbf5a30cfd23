/*
 * Lets the user choose a location on a Google map, either from the device's network position or
 * from a Places autocomplete pick, and keeps the chosen address in addressData. onCreate starts
 * location updates and loads the map through MapReadyCallback only when fine or coarse location
 * permission is held. Each location fix is reverse-geocoded into addressData and refreshes the
 * address text. The first fix after the map is set centres the camera and stops updates. An
 * autocomplete result replaces the name, address and coordinates, starts a background geocode and
 * moves the camera, while the done and close buttons are handed to listener classes built with
 * this activity.
 */
package mobi.calrono.appsv2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;

import java.util.Locale;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.theme.FormTheme;

import org.json.JSONObject;

public class MapActivity extends BaseCalronoActivity implements LocationListener {

    LocationManager locationManager;
    Location lastLocation;
    String recordId, parentId;
    int position;
    RelativeLayout patchLayout;
    GoogleMap map;
    Geocoder geocoder;
    /**
     * geocodeLocation cancels the running geocode task before it starts another, so only the
     * latest lookup is meant to complete.
     */
    AsyncTask<String,Void,String> geocodeTask, searchTask;
    TextView locationText;
    ProgressBar progressBar;
    Toolbar toolbar;
    FormTheme theme;
    /**
     * addressData starts empty, but onLocationChanged replaces it with whatever reverseGeocode
     * returns, including null, which onActivityResult then recreates.
     */
    JSONObject locationData, addressData = new JSONObject();
    boolean locationLoaded = false;
    View.OnClickListener locationClickListener = new PlacesAutocompleteClickListener(this);
    private void readIntentExtras() {
        recordId = getIntent().getStringExtra("_id");
        parentId = getIntent().getStringExtra("parentId");
        // position is -1 when the "pos" extra is absent.
        position = getIntent().getIntExtra("pos",-1);
    }

    private void bindViews() {
        patchLayout = findViewById(R.id.patch);
        locationText = findViewById(R.id.loc);
        progressBar = findViewById(R.id.mapLoader);
        toolbar = findViewById(R.id.tool_bar);
    }

    public void geocodeLocation(LatLng location) {
        if(geocodeTask != null)
            geocodeTask.cancel(true);
        geocodeTask = new MapAddressGeocodeTask(this,location);
        geocodeTask.execute();
    }

    public void setupToolbar() {
        setSupportActionBar(toolbar);
        theme = new FormTheme(getApplicationContext());
        actionBarHelper = new ToolbarStyler(toolbar,theme);
        setStatusAndNavBarColor(theme.surfaceColor);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled, and its intent is read as a Places
        // autocomplete result.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                patchLayout.setVisibility(View.VISIBLE);
                if(addressData == null)
                    addressData = new JSONObject();
                Place place = Autocomplete.getPlaceFromIntent(data);
                String address = place.getFormattedAddress().toString();
                LatLng loc = place.getLocation();
                AppHelper.putJsonValue(addressData, "address", address);
                AppHelper.putJsonValue(addressData, "lat", loc.latitude);
                AppHelper.putJsonValue(addressData, "lon", loc.longitude);
                AppHelper.putJsonValue(addressData, "name", place.getDisplayName());
                // house_no also takes the place's display name, the same value stored under
                // "name".
                AppHelper.putJsonValue(addressData,"house_no",place.getDisplayName());
                // The geocode runs in the background on the new coordinates, while the text below
                // is set at once from the place itself.
                geocodeLocation(loc);
                locationText.setText(place.getDisplayName() + ", " + address);

                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(loc, 20);
                // The camera move listener is cleared first, so this programmatic jump to zoom 20
                // is not reported to any move listener set earlier on the map.
                map.setOnCameraMoveListener((GoogleMap.OnCameraMoveListener) null);
                map.moveCamera(cameraUpdate);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        bindViews();
        setupToolbar();

        locationText.setOnClickListener(locationClickListener);
        readIntentExtras();
        locationData = AppHelper.parseJsonObject(getIntent().getStringExtra("location"));
        // Without fine or coarse location permission nothing below runs, and map, geocoder and
        // locationManager stay null; that is why onDestroy checks locationManager.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            geocoder = new Geocoder(this, Locale.getDefault());
            locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

            // Network provider fixes arrive at most every 2000 ms with no minimum distance, and
            // keep arriving until removeUpdates stops them.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 0, this);
            final SupportMapFragment mapFragment =
                    (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            // The map arrives asynchronously through MapReadyCallback; until then map is null and
            // onLocationChanged leaves updates running.
            mapFragment.getMapAsync(new MapReadyCallback(this));

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_page_menu, menu);
        // The done item gets the "done" title; if it has an action view, that view's text becomes
        // "apply" and its click goes to MapDoneClickListener.
        menu.findItem(R.id.action_done).setVisible(true);
        menu.findItem(R.id.action_done).setTitle(getString(R.string.done));
        actionBarHelper.setTitleStyled(getString(R.string.select));
        View done = menu.findItem(R.id.action_done).getActionView();
        findViewById(R.id.header).setBackgroundColor(theme.backgroundColor);
        if (done != null) {
            TextView tv = (TextView) done;
            tv.setText(getString(R.string.apply));
            tv.setTextColor(theme.textColor);
            done.setOnClickListener(new MapDoneClickListener(this));
        }
        getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_back));
        getActionBarHelper().setNavigationClickListener(new MapCloseClickListener(this));
        return true;
    }

    @Override
    public void onLocationChanged(Location location) {

        // The permission check is repeated because this callback uses locationManager and
        // geocoder, which exist only when permission was granted in onCreate.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            lastLocation = location;
            if(map != null){
                // Updates stop on the first fix after the map is ready, so the camera centres once
                // at zoom 15 and later movement does not pull it back.
                locationManager.removeUpdates(this);
                CameraUpdate cameraUpdate;
                cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15);
                map.moveCamera(cameraUpdate);
            }
            // Reverse geocoding runs for every fix received, even before the map is ready, and its
            // result replaces addressData.
            addressData = AppHelper.reverseGeocode(geocoder, lastLocation.getLatitude(), lastLocation.getLongitude());
            if (addressData != null) {
                // The five parts are joined with ", " whatever their content, so a missing field
                // leaves an empty slot, as in "house, , state, country, code".
                String address = addressData.optString("house_no") + ", " + addressData.optString("city") + ", " + addressData.optString("state") + ", " + addressData.optString("country") + ", " + addressData.optString("postal_code");
                locationText.setText(address);
            }
        }
    }

    /**
     * The provider status callbacks are required by LocationListener and do nothing here.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    protected void onDestroy() {
        // Updates may still be running if no fix arrived after the map was ready, so they are
        // removed here; locationManager is null when permission was missing.
        if (locationManager != null)
            locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public String getScreenName() {
        return null;
    }


}
