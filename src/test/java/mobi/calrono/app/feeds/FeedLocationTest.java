/*
 * Drives the event place picker and the full-screen image viewer through activities built with
 * Robolectric, signing in first in every test. Screens are chained by hand: the test reads the
 * intent an activity started, opens the next screen from it, and feeds each answer back through
 * onActivityResult with the request code it was started with. The place search's answer is a Place
 * made with Place.builder and put under "places/selected_place", so no real search runs. The last
 * two tests build the map screen or the viewer directly from an intent and check only what each
 * does on its own.
 */
package mobi.calrono.app.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteActivity;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Pick an event's place on the map screen (its place search), and view images full screen. */
public class FeedLocationTest extends FeedsTestBase {

    @Test
    public void pickPlaceForNewEvent() {
        signIn(ME);
        // Fine location is granted before any screen asks for it, so no permission prompt stands
        // between the steps of the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Feed1Activity list = Robolectric.buildActivity(Feed1Activity.class,
                new Intent(context(), Feed1Activity.class).putExtra("type", "event")).setup().get();
        list.findViewById(R.id.fab_btn).performClick();
        // Gives the button's handler 300 ms before the intent it started is read.
        pause(300);
        NewEventActivity compose = open(NewEventActivity.class, started(list, NewEventActivity.class));
        compose.locationView.performClick();
        ShadowActivity.IntentForResult mapStart = started(compose, FeedMapActivity.class);
        FeedMapActivity map = open(FeedMapActivity.class, mapStart);
        map.addressView.performClick();
        ShadowActivity.IntentForResult search = started(map, AutocompleteActivity.class);
        // The place search screen answers with the place the user chose.
        Place place = Place.builder().setDisplayName("Main hall").setFormattedAddress("1 Main Street").setLocation(new LatLng(12.9, 77.6)).build();
        // The map screen reads the chosen place from this intent; its address "1 Main Street" and
        // latitude 12.9 are what the form is checked for once the place has passed through the
        // map's own result.
        map.onActivityResult(search.requestCode, Activity.RESULT_OK, new Intent().putExtra("places/selected_place", place));
        new AddressDoneClickListener(map).onClick(null); // the toolbar's done button
        // The map's result code and intent, as set by the done button, are handed to the form
        // under the request code the form used to start the map.
        compose.onActivityResult(mapStart.requestCode, resultCode(map), resultIntent(map));
        assertEquals("1 Main Street", compose.locationView.getText().toString());
        // Latitude 12.9 must survive the map-to-form hop within 0.001.
        assertEquals(12.9, compose.locationJson.optDouble("latitude"), 0.001);
    }

    /** A place chosen after the user zoomed the map shows at the zoom the user left it at. */
    @Test
    public void aChosenPlaceKeepsTheUsersZoom() {
        signIn(ME);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FeedMapActivity map = Robolectric.buildActivity(FeedMapActivity.class,
                new Intent(context(), FeedMapActivity.class).putExtra("action", "create")).setup().get(); // as the event form opens it
        // Zoom 17 is set before the search, so the check below shows that choosing a place moved
        // the camera without resetting its zoom.
        map.map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomTo(17)); // the user's pinch
        map.addressView.performClick();
        ShadowActivity.IntentForResult search = started(map, AutocompleteActivity.class);
        Place place = Place.builder().setDisplayName("Main hall").setFormattedAddress("1 Main Street").setLocation(new LatLng(12.9, 77.6)).build();
        map.onActivityResult(search.requestCode, Activity.RESULT_OK, new Intent().putExtra("places/selected_place", place));
        assertEquals(17, map.map.getCameraPosition().zoom, 0.01);
    }

    /** A permission prompt that is interrupted (the platform answers it with no result) crashes neither screen. */
    @Test
    public void anInterruptedPermissionPromptCrashesNoScreen() throws Exception {
        signIn(ME);
        FeedMapActivity map = Robolectric.buildActivity(FeedMapActivity.class,
                new Intent(context(), FeedMapActivity.class).putExtra("action", "create")).setup().get();
        // Empty permission and result arrays stand for an interrupted prompt; the map screen is
        // expected to close rather than read a result that is not there.
        map.onRequestPermissionsResult(10, new String[0], new int[0]);
        assertTrue(map.isFinishing());
        Intent intent = new Intent(context(), FullScreenImageDisply.class).putExtra("images", new JSONArray().put(server.url() + "a.jpg").toString());
        FullScreenImageDisply viewer = Robolectric.buildActivity(FullScreenImageDisply.class, intent).setup().get();
        viewer.onRequestPermissionsResult(180, new String[0], new int[0]);
        // The viewer, unlike the map screen, stays open after the same empty answer.
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void fullScreenImagesPage() throws Exception {
        signIn(ME);
        JSONArray images = new JSONArray().put(server.url() + "a.jpg").put(server.url() + "b.jpg");
        // As a post's picture opens when tapped (FeedUtils / the feed rows' image listeners).
        Intent intent = new Intent(context(), FullScreenImageDisply.class).putExtra("images", images.toString()).putExtra("position", 1);
        // Position 1 is zero-based, so the pager opens on the second of the two images.
        FullScreenImageDisply viewer = Robolectric.buildActivity(FullScreenImageDisply.class, intent).setup().get();
        assertEquals(2, viewer.viewPager.getAdapter().getCount());
        assertEquals(1, viewer.viewPager.getCurrentItem());
    }
}
