/*
 * Lets the user pick a place on a Google map and returns it to the caller as a JSON string in the
 * activity result. The place can come from a Places autocomplete search or from the device's
 * location. onCreate reads the intent extras and wires the search and clear controls, unless only
 * the current location is wanted. It then asks the map fragment for its map, which arrives through
 * MapReadyCallback. setSelectedPlace keeps the shown address, the place name and a [latitude,
 * longitude] array, and saveResult packs those into the result Intent. Reverse geocoding runs one
 * task at a time, through fetchAddressAt.
 */
package mobi.calrono.app.feeds;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedMapActivity extends FeedBaseActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * This is the place passed in the "location" extra. It is null unless that extra parsed. When
     * Done is hidden, it decides whether the navigate button appears.
     */
    JSONObject location;
    /**
     * Holds the selected place as [latitude, longitude]. It stays null until setSelectedPlace
     * runs, and saveResult leaves out the coordinates while it is null or empty.
     */
    JSONArray coordinates;
    /**
     * This is the "field" extra parsed as JSON. When it is non-null, saveResult sends it back in
     * place of the raw field string.
     */
    JSONObject fieldObject;
    String field,fieldId;
    SupportMapFragment mapFragment;
    TextView addressView;
    LinearLayout searchLayout;
    GoogleMap map;
    ImageView clearButton;
    String placeName;
    /**
     * Set to 15 in onCreate. It is the zoom used when the camera jumps to an autocomplete result.
     */
    float zoomLevel;
    String action;
    boolean showDone;
    ProgressBar locationLoader;
    Handler handler;
    LocationManager locationManager;
    ImageView markerView;
    Geocoder geocoder;
    /**
     * Only the most recent reverse-geocode task is kept. fetchAddressAt cancels an unfinished one
     * before it starts another.
     */
    AsyncTask<LatLng, Void, JSONObject> geocodeTask;
    /**
     * The request code for the autocomplete screen. onActivityResult matches on it.
     */
    final  int autocompleteRequestCode = 178;
    boolean myLocOnly;
    private final int locationMinDistance = 10;


    LocationListener locationListener = new LocationUpdateListener(this);

    View.OnClickListener searchClickListener = new PlaceSearchClickListener(this);

    /**
     * Registers the listener on every enabled provider except "passive". It also creates
     * locationManager, which onDestroy needs in order to unregister.
     */
    final void startLocationUpdates() {
        locationManager = (LocationManager)getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        for (String providerName: locationManager.getProviders(true)) {
            // The passive provider only relays fixes that were requested by others, so it is
            // skipped.
            if (providerName.equals("passive")) {
                continue;
            }
            // If neither fine nor coarse permission is held, the method asks for fine permission
            // and returns before any provider is registered. onRequestPermissionsResult calls this
            // method again when permission is granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 181);
                return;
            }
            // Uses a minimum interval of 2000 ms and a minimum distance of 0 m, so every fix from
            // each provider reaches locationListener.
            locationManager.requestLocationUpdates(providerName, 2000, 0, locationListener);
        }
    }

    private void initMap(){
        // The GoogleMap is delivered later through MapReadyCallback. This is called again after a
        // permission grant.
        mapFragment.getMapAsync(new MapReadyCallback(this));
    }



    /**
     * Draws a drawable resource into a new bitmap of its intrinsic size. For example, a 48x48
     * drawable yields a 48x48 ARGB_8888 bitmap that takes 4 bytes per pixel.
     */
    public Bitmap drawableToBitmap (int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(),drawableId);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // mutate() gives the wrapped drawable its own state, so drawing it here does not
            // change other users of the same resource.
            drawable = (DrawableCompat.wrap(drawable)).mutate();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == autocompleteRequestCode) {
            if (resultCode == RESULT_OK) {
                // A null display name becomes an empty string, so saveResult writes "" for the
                // name instead of leaving it out.
                Place place = Autocomplete.getPlaceFromIntent(data);
                String addressTextStr = place.getFormattedAddress();
                LatLng coordinates = place.getLocation();
                setSelectedPlace(coordinates,addressTextStr,(place.getDisplayName() == null) ? "" : place.getDisplayName());
                // The move-started listener is removed before the camera moves, so this jump made
                // by the code does not trigger it.
                map.setOnCameraMoveStartedListener(null);
                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(coordinates,zoomLevel);
                map.moveCamera(cu);
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // Only errors are logged. A cancelled search leaves the current selection
                // unchanged.
                Log.i("feedsapp", Autocomplete.getStatusFromIntent(data).getStatusMessage());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Reports a cancel so the caller gets no place when the user backs out.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_map_activity);
        // The "field" extra is read twice: once parsed into fieldObject and once kept as the raw
        // string. saveResult prefers the parsed object.
        fieldObject = AppHelper.parseJsonObject(getIntent().getStringExtra("field"));
        fieldId = getIntent().getStringExtra("fieldId");
        field = getIntent().getStringExtra("field");
        toolbar = findViewById(R.id.tool_bar);
        setupToolbar(getString(R.string.location), new BackButtonListener(this));
        handler = new Handler();

        try {
            // An explicit "action" extra wins. Otherwise the action comes from the location JSON.
            if (getIntent().getStringExtra("action") != null) {
                action = getIntent().getStringExtra("action");
            }
            if(getIntent().getStringExtra("location") != null){
                location = new JSONObject(getIntent().getStringExtra("location"));
                if (action == null) {
                    action = location.optString("action");
                }
            }
        } catch (JSONException e) {
            // If the location JSON is malformed, location stays null, so the navigate button is
            // hidden.
            e.printStackTrace();
        }
        // No other code here sets showDone, so the menu shows Done and hides navigate.
        showDone = true;

        zoomLevel = 15;
        locationLoader = findViewById(R.id.gettingLocationLoader);
        addressView = findViewById(R.id.searchTextView);
        clearButton = findViewById(R.id.clearAddress);
        searchLayout = findViewById(R.id.searchTextlayout);
        markerView = findViewById(R.id.marker);
        // In my-location-only mode, search and clear are never wired, and the marker and clear
        // button are hidden.
        myLocOnly = getIntent().getBooleanExtra("myLocOnly",false);
        if(!myLocOnly){
            addressView.setOnClickListener(searchClickListener);
            clearButton.setOnClickListener(new SearchClearListener(this));
        }else{
            clearButton.setVisibility(View.GONE);
            markerView.setVisibility(View.GONE);
        }
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Must come after mapFragment is looked up, because initMap calls getMapAsync on it.
        initMap();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.feed_map_menu, menu);
        TextView doneBtn = (TextView)menu.findItem(R.id.action_done).getActionView();
        TextView directionBtn = (TextView)menu.findItem(R.id.action_navigate).getActionView();


        if(showDone){
            doneBtn.setText(getString(R.string.done));
            doneBtn.setTextColor(imageLoader.textColor);
            doneBtn.setOnClickListener(new AddressDoneClickListener(this));
            directionBtn.setVisibility(View.GONE);
        }
        else{
            doneBtn.setVisibility(View.GONE);
            // Without a passed-in location there is nowhere to navigate to, so the button is
            // hidden.
            if(location != null){
                directionBtn.setText(getString(R.string.navigate));
                directionBtn.setTextColor(imageLoader.textColor);
                directionBtn.setOnClickListener(new MapDirectionsClickListener(this));
            }
            else{
                directionBtn.setVisibility(View.GONE);
            }
        }
        getActionBarHelper().setTitleStyled(getString(R.string.location));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // locationManager is set only by startLocationUpdates, so updates are removed only if they
        // were requested.
        if (locationManager != null)
            locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked, so any grant restarts location updates and the map. A
        // value of 0 is PERMISSION_GRANTED. An empty result, which a dismissed dialog gives,
        // counts as a denial and closes the screen.
        if(grantResults.length > 0 && grantResults[0] == 0) {
            startLocationUpdates();
            initMap();
        }
        else{
            Toast.makeText(getApplicationContext(),getString(R.string.location_neccessary_msg),Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Builds the result JSON, for example {"name":"Cafe","location":"1 Main
     * St","latitude":12.5,"longitude":77.6}. It sends this back with RESULT_FIRST_USER (value 1),
     * which callers can tell apart from OK and cancel. It only sets the result; the activity stays
     * open.
     */
    public void saveResult()  {
        JSONObject object = new JSONObject();
        AppHelper.putJsonValue(object,"name",placeName);
        AppHelper.putJsonValue(object,"location",addressView.getText().toString());
        if (coordinates != null && coordinates.length() > 0 ) {
            AppHelper.putJsonValue(object,"latitude",coordinates.optDouble(0));
            AppHelper.putJsonValue(object,"longitude",coordinates.optDouble(1));
        }
        Intent i = new Intent();
        i.putExtra("data", object.toString());
        // The field ids are echoed back only when non-empty, so the caller can match the result to
        // the field that asked for it.
        if (fieldId != null && fieldId.equals("") == false) {
            i.putExtra("fieldId", this.fieldId);
        }
        if (field != null && field.equals("") == false) {
            i.putExtra("field", this.field);
        }
        // This overwrites the raw "field" extra put just above with the parsed object's text.
        if (this.fieldObject != null) {
            i.putExtra("field", this.fieldObject.toString());
        }
        setResult(RESULT_FIRST_USER, i);
    }
    /**
     * Starts a reverse-geocode task for the position.
     */
    void fetchAddressAt(LatLng pos) {
        // Only the exact point (0,0) is skipped. For example, (0, 12.5) is still looked up.
        if (pos.latitude != 0 || pos.longitude != 0 ) {
            if (this.geocodeTask != null && this.geocodeTask.getStatus() != AsyncTask.Status.FINISHED) {
                this.geocodeTask.cancel(true);
            }
            this.geocodeTask = new ReverseGeocodeTask(this, pos);
            this.geocodeTask.execute(pos);
        }
    }

    /**
     * Joins the address lines of the first geocoder match with ", ". For example, lines "1 Main
     * St" and "Springfield" give "1 Main St, Springfield". It returns "" for a null location, a
     * geocoder exception or no match.
     */
    String getAddressFromLocation(Location location){
        String address = "";
        List<Address> addresses = new ArrayList<>();
        if(location != null) {
            try {
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (addresses != null && addresses.size() != 0) {
                // getMaxAddressLineIndex is inclusive, hence the <=. It is -1 when there are no
                // lines, in which case the loop does not run.
                for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++) {
                    address += addresses.get(0).getAddressLine(i);
                    if (i != addresses.get(0).getMaxAddressLineIndex()) {
                        address += ", ";
                    }
                }
            }
        }
        return address;
    }

    /**
     * Records a chosen place and shows its address along with the clear button. It uses the map,
     * so it must run only after the map is ready.
     */
    final void setSelectedPlace(LatLng coordinates,String addressString,String placeNameStr) {
        addressView.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.VISIBLE);
        addressView.setText(addressString);
        // A fresh array replaces the old one, so the coordinates of an earlier selection never mix
        // with the new one.
        this.coordinates = new JSONArray();
        // The camera-idle listener is removed so that later camera stops do not replace the place
        // chosen here.
        map.setOnCameraIdleListener(null);
        placeName = placeNameStr;
        try {
            this.coordinates.put(coordinates.latitude);
            this.coordinates.put(coordinates.longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * These GoogleApiClient callbacks are implemented with empty bodies, so connection events have
     * no effect on this screen.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
