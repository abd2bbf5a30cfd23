/*
 * Two asynchronous results meet in one marker: getMapAsync delivers the map to onMapReady, and the
 * last-session request delivers lastAction. Both call showMarker, which draws only once both are
 * set, so whichever arrives second places the marker. onCreate reads the account and author
 * extras, titles the toolbar with the author's name, then starts both.
 */
package mobi.calrono.app.systemapps.attendance.history;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.AttendanceHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows on a map where a team member ("author" extra) last took an attendance action, read from
 * the member's last session on the server ("accountId" extra names the account).
 */
public class AttndMapView extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Null until onMapReady; showMarker returns early while it is.
     */
    private GoogleMap map;
    /**
     * The last entry of the server's result array. It stays null when the request fails or returns
     * no entries.
     */
    private JSONObject lastAction;
    private JSONObject author;
    private String accountId;
    private TextView locationText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attnd_map_view);
        accountId = getIntent().getStringExtra("accountId");
        author = AppHelper.parseJsonObject(getIntent().getStringExtra("author"));
        // A missing or unparsable author becomes an empty object, so the title and the requested
        // "user" fall back to "".
        if (author == null) {
            author = new JSONObject();
        }
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(author.optString("name"));
        toolbar.setNavigationOnClickListener(v -> finish());
        locationText = findViewById(R.id.location_text);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFragment)).getMapAsync(this);
        // Started right after the map request. Either may finish first, because showMarker waits
        // for both.
        requestLastSession();
    }

    private void requestLastSession() {
        JSONObject data = new JSONObject();
        AppHelper.putJsonValue(data, "user", author.optString("_id"));
        AppHelper.putJsonValue(data, "accountId", accountId);
        AppHelper.putJsonValue(data, "newAttendanceAction", 1);
        JSONObject params = AppHelper.buildJsonObject("data", data, "url", AppConstants.websiteUrl + "attendance//last-session/");
        new HttpRequestTask(getApplicationContext(), (response, statusCode) -> {
            // A non-200 status, an unparsable body, or an empty or missing result all lead to the
            // not_found text.
            JSONObject parsed = statusCode == 200 ? AppHelper.parseJsonObject(response) : null;
            JSONArray actions = parsed != null ? parsed.optJSONArray("result") : null;
            if (actions != null && actions.length() > 0) {
                // Takes the array's final entry; with three actions that is index 2.
                lastAction = actions.optJSONObject(actions.length() - 1);
                locationText.setText(AttendanceHelper.getLocationName(this, lastAction));
                // If the map is not ready yet, this call returns early and onMapReady draws the
                // marker later.
                showMarker();
            } else {
                locationText.setText(R.string.not_found);
            }
        }, 2, accountId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        showMarker();
    }

    private void showMarker() {
        // An action without "latitude" gets no marker, though its location name was already shown.
        if (map == null || lastAction == null || !lastAction.has("latitude")) {
            return;
        }
        LatLng position = new LatLng(lastAction.optDouble("latitude"), lastAction.optDouble("longitude"));
        map.addMarker(new MarkerOptions().position(position).title(author.optString("name")));
        // moveCamera jumps without animation, centring the marker at zoom 16.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16));
    }
}
