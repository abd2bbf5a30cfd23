/*
 * Shows where one user was last seen: a map marker, the place name, a formatted address and the
 * time of the fix. The entry passed by ReporteesAdapter as the "data" extra is parsed into "user"
 * and "tracking" objects, and the coordinates taken from tracking drive the marker, the camera and
 * the address lookup. onCreate runs its steps in a fixed order because later steps use the views,
 * toolbar helper and parsed data set up by earlier ones. The address is resolved off the main
 * thread by LocationAddressTask, and the map fills in once its fragment reports ready.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Date;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.util.AppUtils;
import mobi.calrono.app.util.ServerDateUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarBinder;
import mobi.calrono.appsv2.theme.ProjectDetailTheme;
import mobi.calrono.appsv2.tabfonts.RobotoTypefaces;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserLastLocation extends BaseCalronoActivity implements OnMapReadyCallback {
    JSONObject user;
    JSONObject tracking;
    LatLng location;
    Marker marker;
    private String locationName = "";
    TextView addressView;
    TextView nameView;
    TextView elapsedView;
    RobotoTypefaces fontProvider;

    private ProjectDetailTheme theme;
    Toolbar toolbar;
    View.OnClickListener backClickListener = new LocationBackListener(this);

    private void fetchAddress(LatLng latLng) {
        LocationAddressTask addressTask = new LocationAddressTask(this);
        // The thread pool executor lets this lookup run alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        addressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, latLng);
    }

    private void readIntentData() {
         addressView = (TextView) findViewById(R.id.address);
         nameView = (TextView) findViewById(R.id.address_name);
        final Intent intent = getIntent();
        String data = intent.getStringExtra("data");
        final JSONObject userData = AppHelper.parseJsonObject(data);

        user = userData.optJSONObject("user");
        tracking = userData.optJSONObject("tracking");
        // "name" is optional; without it the name view shows an empty string.
        if (tracking.has("name")){
            locationName = tracking.optString("name");
        }
        final JSONArray coordinatesJSON = tracking.optJSONArray("coordinates");
        // Index 0 is read as latitude and index 1 as longitude, so [12.97, 77.59] becomes latitude
        // 12.97, longitude 77.59; ReporteesAdapter opens this screen only for entries whose
        // tracking holds "coordinates".
        location = new LatLng(coordinatesJSON.optDouble(0), coordinatesJSON.optDouble(1));
    }

    private void initMap() {
        MapFragment map = (MapFragment) getFragmentManager().findFragmentById(R.id.mapFragment);

        map.getMapAsync(this);
    }

    private void findToolbarAndTimer() {
        toolbar =  (Toolbar) findViewById(R.id.tool_bar);
        elapsedView = (TextView) findViewById(R.id.elapsedTime);
    }

    private void showLocation() {
        nameView.setText(locationName);
        // Offline, the raw coordinates are shown and no lookup starts; online, LocationAddressTask
        // tries the device geocoder, then AppUtils, and AddressCallback finally falls back to a
        // message with the coordinates.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            fetchAddress(location);
        } else {
            addressView.setText(getString(R.string.coordinates_, location.latitude, location.longitude));
        }
    }

    private void applyTextColors() {
        addressView.setTextColor(theme.subtitleColor);
        nameView.setTextColor(theme.primaryColor);
        elapsedView.setTextColor(theme.primaryColor);
    }

    private void showElapsedTime() {
        // An empty "at" means no server timestamp, so "local_time" is parsed in the day-first
        // pattern instead; otherwise "at" is parsed as UTC.
        final String at = tracking.optString("at");
        Date date;
        if (at.equals(""))
            date = AppHelper.parseDate(tracking.optString("local_time"), "dd-MM-yyyy HH:mm:ss");
        else
            date = ServerDateUtils.parseUtcDate(at, "yyyy-MM-dd'T'HH:mm:ss");
        // A null date leaves the subtitle unset rather than showing a blank time.
        if (date != null) {
            actionBarHelper.setSubtitleStyled(AppHelper.formatDate(date, "dd MMM, yyyy hh:mm a"));
        }
    }

    private void applyTypefaces() {
        addressView.setTypeface(fontProvider.getRegular());
        elapsedView.setTypeface(fontProvider.getMedium());
        nameView.setTypeface(fontProvider.getMedium());
    }

    private void updateTitle() {
        // The tracked user's id is compared as a string with the signed-in user's id.
        if (user.optString(AppConstants.userIdKey).equals(getUserId())) {
            //This is the current user, so don't show username
            actionBarHelper.setTitleStyled(getString(R.string.location));
        } else {
            actionBarHelper.setTitleStyled(user.optString("name"));
        }
    }

    public void setupLayout() {

        theme = new ProjectDetailTheme(this);
        // The toolbar must already be found by findToolbarAndTimer, or the binder has nothing to
        // style.
        actionBarHelper = new ToolbarBinder(toolbar, theme);

        fontProvider = RobotoTypefaces.getInstance(getApplicationContext());
        getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(this, R.drawable.icon_back));
        getActionBarHelper().setNavigationClickListener(backClickListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(AppHelper.dpToPx(2, getApplicationContext()));
        }
        updateTitle();
        setStatusAndNavBarColor(theme.surfaceColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }


        // The views styled here come from readIntentData and findToolbarAndTimer, both of which
        // run earlier in onCreate.
        applyTypefaces();
        applyTextColors();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_last_location);
        // readIntentData must come first: it finds the address and name views and parses user,
        // tracking and location, which the title, map, time and address steps all use.
        readIntentData();
        findToolbarAndTimer();
        setupLayout();
        initMap();
        // showElapsedTime needs actionBarHelper, which setupLayout creates.
        showElapsedTime();
        showLocation();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The marker is titled with the tracked user's name before the camera moves to it.
        placeMarker(location, user.optString("name"), googleMap);
        moveCamera(location, googleMap);
    }

    private void placeMarker(LatLng location, String title, GoogleMap googleMap) {
        // Removing any earlier marker keeps at most one on the map if this runs again.
        if (marker != null) {
            marker.remove();
        }
        if (googleMap != null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.title(title);

            // The icon is scaled to 48dp on each side, converted to pixels for this device.
            Bitmap icon = AppUtils.loadScaledBitmap(getApplicationContext(),"map_location",AppHelper.dpToPx(48,getApplicationContext()),AppHelper.dpToPx(48,getApplicationContext()));

            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                    icon));
            markerOptions.position(location);
            marker = googleMap.addMarker(markerOptions);
        }

    }

    private void moveCamera(LatLng location, GoogleMap googleMap) {
        if (googleMap != null) {
            // Zooms to level 14 over 1000 ms, with no completion callback.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 14f), 1000, null);
        }
    }

    @Override
    public String getScreenName() {
        return "trip meter";
    }
}
