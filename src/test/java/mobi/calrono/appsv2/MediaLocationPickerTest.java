/*
 * Robolectric tests drive the location and photo pickers of a new Site visits record, and the map
 * an address field opens to pick a place. A tapped row only records the picker it would start,
 * because Robolectric does not launch activities. Each test builds that picker itself from the
 * recorded intent, plays the user's steps in it, and hands the picker's result code and intent
 * back to the waiting screen with receiveResult. sendAndReadNode then closes the record and reads
 * the node the in-process server stored, so the assertions check what was sent, not only what the
 * form shows.
 */
package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteActivity;

import java.time.Duration;

import mobi.calrono.app.feeds.FeedMapActivity;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Jobs: the media picker and the map location picker of a form field. */
public class MediaLocationPickerTest extends AppsTestBase {

    /** Opens a new Site visits form laid out tall enough to show its lower fields. */
    private Fragment openTallForm(AppFieldDisplyActivity app) {
        // RecordFormTest.openNewForm returns the form fragment whose view holds the field list.
        Fragment form = RecordFormTest.openNewForm(app);
        RecyclerView fields = form.getView().findViewById(R.id.recyclerView);
        // A RecyclerView binds only the rows that fit inside its bounds, so an exact 480 by 2400
        // pixel size is forced before lookups by label reach rows further down.
        fields.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        fields.layout(0, 0, 480, 2400);
        return form;
    }

    /** Fills the required customer, closes the visit and returns the node the server stored. */
    private JSONObject sendAndReadNode(AppFieldDisplyActivity app, Fragment form) {
        ((EditText) RecordFormTest.row(form, "Customer").findViewById(R.id.editText)).setText("Harbour Cafe");
        // Tapping the Close action submits the record to the server.
        RecordFormTest.tapAction(app, form, "Close");
        // The store starts with two site-visit records, so a count of three means this test's
        // record has arrived.
        waitFor("the record on the server", () -> server.store().findAll("appRecords", "app_id", "app-site-visits").size() == 3);
        // Index 2 is the third record, which relies on findAll returning records in the order they
        // were stored.
        JSONObject sent = server.store().findAll("appRecords", "app_id", "app-site-visits").get(2);
        // The node's key is not known in advance, so the first key of "nodes" is read; the record
        // is expected to hold a single node.
        return sent.optJSONObject("nodes").optJSONObject(sent.optJSONObject("nodes").keys().next());
    }

    @Test
    public void locationPickerStoresThePlaceChosenOnTheMap() throws Exception {
        signIn("user-ben-nw");
        // Both location permissions are granted before the tap, so it starts the map screen at
        // once instead of asking for permission, as the next test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppFieldDisplyActivity app = openApp("Site visits");
        Fragment form = openTallForm(app);

        RecordFormTest.row(form, "Location").performClick();
        // Idling the main looper for 500 ms runs the work the tap posted, which includes starting
        // the picker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Robolectric records the start request here instead of launching the activity.
        ShadowActivity.IntentForResult request = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(FeedMapActivity.class.getName(), request.intent.getComponent().getClassName());

        // The map is built from the recorded intent, so it gets the same extras the form sent.
        FeedMapActivity map = Robolectric.buildActivity(FeedMapActivity.class, request.intent).setup().get();
        map.findViewById(R.id.searchTextView).performClick();
        // The search field starts the place search for a result, and this request is the one
        // answered below.
        ShadowActivity.IntentForResult search = shadowOf(map).getNextStartedActivityForResult();
        // The place search screen answers with the place the user chose.
        Place place = Place.builder().setDisplayName("Harbour Cafe").setFormattedAddress("4 Quay Road").setLocation(new LatLng(12.9, 77.6)).build();
        // The result intent carries a built Place with a name, a formatted address and
        // coordinates.
        shadowOf(map).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("places/selected_place", place));
        // The done item is clicked through its action view, so the click reaches the listener set
        // on that view.
        shadowOf(map).getOptionsMenu().findItem(R.id.action_done).getActionView().performClick();
        // The map's recorded result code and intent are passed back against the form's original
        // request, as the system would do on return.
        shadowOf(app).receiveResult(request.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        // Idling lets the form apply the returned place before the record is sent.
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject node = sendAndReadNode(app, form);
        JSONObject chosen = node.optJSONObject("place");
        assertEquals(node.toString(), "4 Quay Road", chosen.optString("address"));
        // The coordinates are compared within 0.001, so 12.9 and 77.6 match after any rounding in
        // the JSON.
        assertEquals(12.9, chosen.optDouble("lat"), 0.001);
        assertEquals(77.6, chosen.optDouble("lon"), 0.001);
    }

    /** Without location access, the tap asks for both the fine and the coarse location the picker needs. */
    @Test
    public void locationTapAsksForFineAndCoarseLocation() throws Exception {
        // No permission is granted in this test, so the tap must ask for it instead of opening the
        // map.
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        Fragment form = openTallForm(app);
        RecordFormTest.row(form, "Location").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Robolectric records the last permission request, and its array keeps the requested
        // order.
        String[] asked = shadowOf(app).getLastRequestedPermission().requestedPermissions;
        // The order is checked too: fine location first, coarse location second.
        assertEquals(java.util.Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), java.util.Arrays.asList(asked));
    }

    @Test
    public void mediaPickerAttachesTheChosenImage() throws Exception {
        signIn("user-ben-nw");
        // Storage access is granted so the Photos row opens the media screen directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppFieldDisplyActivity app = openApp("Site visits");
        Fragment form = openTallForm(app);

        RecordFormTest.row(form, "Photos").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowActivity.IntentForResult request = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(MediaFieldActivity.class.getName(), request.intent.getComponent().getClassName());

        // The media screen is built from the intent the Photos row recorded.
        MediaFieldActivity media = Robolectric.buildActivity(MediaFieldActivity.class, request.intent).setup().get();
        RecyclerView files = media.findViewById(R.id.recyclerView);
        // The media list receives its adapter some time after setup, so the test waits before
        // clicking anything.
        waitFor("the media list", () -> files.getAdapter() != null);
        // A document from the file picker shows as a document row; its delete button takes it off again.
        media.findViewById(R.id.addFile).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(media).getNextStartedActivityForResult();
        // The picker's request code is compared with MediaFieldActivity.fileRequestCode, the code
        // the screen uses for a document pick.
        assertEquals(MediaFieldActivity.fileRequestCode, picker.requestCode);
        // A file URI ending in a PDF name stands for the chosen document.
        shadowOf(media).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/Download/visit-report.pdf")));
        files.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        // The list is laid out so that getChildAt(0) returns a bound row.
        files.layout(0, 0, 480, 800);
        // The row shows the last segment of the file path as its name.
        assertEquals("visit-report.pdf", ((android.widget.TextView) files.getChildAt(0).findViewById(R.id.fileName)).getText().toString());
        files.getChildAt(0).findViewById(R.id.delBtn).performClick();
        // After the delete, the adapter holds no items, so only the image added below can be
        // attached.
        assertEquals(0, files.getAdapter().getItemCount());
        // A real PNG is written to the cache directory, so the gallery's URI points to a file that
        // can be read as an image.
        java.io.File picture = new java.io.File(context().getCacheDir(), "shelf.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            // An empty 8 by 8 ARGB bitmap is enough for an image file that decodes.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        media.findViewById(R.id.addImage).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(media).getNextStartedActivityForResult();
        // The gallery answers with the picture the user chose.
        shadowOf(media).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // One item remains, because the document was removed earlier.
        assertEquals(1, files.getAdapter().getItemCount());
        media.findViewById(R.id.done).performClick();
        // The screen finishes with result code 1, not Activity.RESULT_OK, and the same code is
        // handed on to the form below.
        assertEquals(1, shadowOf(media).getResultCode());
        shadowOf(app).receiveResult(request.intent, 1, shadowOf(media).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject node = sendAndReadNode(app, form);
        // The photos array holds one entry, so the deleted document was not sent.
        assertEquals(node.toString(), 1, node.optJSONArray("photos").length());
        JSONObject photo = node.optJSONArray("photos").optJSONObject(0);
        assertEquals(photo.toString(), "image", photo.optString("type"));
        // The picture went with the record: the server keeps it and the entry links to it.
        String link = photo.optString("filepath");
        // The link's part up to its last slash must be the server's files address.
        assertEquals(photo.toString(), server.url() + "calrono/files/", link.substring(0, link.lastIndexOf('/') + 1));
        // The part after the last slash is the stored file's id, and that file is stored as JPEG
        // although a PNG was picked.
        assertTrue(server.store().find("appFiles", "_id", link.substring(link.lastIndexOf('/') + 1)).optString("content_type").startsWith("image/jpeg"));
    }

    @Test
    public void addressMapSearchesPlacesFromItsLocationLine() {
        signIn("user-ben-nw");
        // As an address field's LocationButtonListener opens it.
        Intent intent = new Intent(context(), MapActivity.class).putExtra("_id", "address").putExtra("parentId", "").putExtra("pos", -1);
        // The address map is built straight from an intent with the extras the address field
        // passes.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        map.findViewById(R.id.loc).performClick();
        ShadowActivity.IntentForResult search = shadowOf(map).getNextStartedActivityForResult();
        // Tapping the location line starts the Places AutocompleteActivity.
        assertEquals(AutocompleteActivity.class.getName(), search.intent.getComponent().getClassName());
        // The search is started with request code 1.
        assertEquals(1, search.requestCode);
    }

    @Test
    public void addressMapKeepsThePlaceChosenInTheSearch() throws Exception {
        signIn("user-ben-nw");
        // Location access is granted so the map can set up without asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent = new Intent(context(), MapActivity.class).putExtra("_id", "address").putExtra("parentId", "").putExtra("pos", -1);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        // The map's GoogleMap field is set only after setup finishes, so the test waits for it
        // before using the geocoder.
        waitFor("the map", () -> map.map != null);
        // The phone's geocoder names the street at any point.
        android.location.Address street = new android.location.Address(java.util.Locale.US);
        street.setThoroughfare("Quay Road");
        street.setLocality("Kochi");
        // The shadow geocoder returns this one address for any point it is asked about.
        shadowOf(map.geocoder).setFromLocation(java.util.Collections.singletonList(street));
        map.findViewById(R.id.loc).performClick();
        ShadowActivity.IntentForResult search = shadowOf(map).getNextStartedActivityForResult();
        Place place = Place.builder().setDisplayName("Harbour Cafe").setFormattedAddress("4 Quay Road").setLocation(new LatLng(12.9, 77.6)).build();
        // The chosen place is returned the same way as in the location picker test above.
        shadowOf(map).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("places/selected_place", place));
        // The test waits until the patch layout is hidden and the search task is missing or
        // finished, so the text below is final.
        waitFor("the lookups", () -> map.patchLayout.getVisibility() == View.GONE
                && (map.searchTask == null || map.searchTask.getStatus() == android.os.AsyncTask.Status.FINISHED));
        // The location line shows the place's name and its formatted address, joined by a comma.
        assertEquals("Harbour Cafe, 4 Quay Road", ((android.widget.TextView) map.findViewById(R.id.loc)).getText().toString());
        ((androidx.appcompat.widget.Toolbar) map.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_done).getActionView().performClick();
        // The map's result carries the chosen place as a JSON string under "data".
        JSONObject chosen = new JSONObject(shadowOf(map).getResultIntent().getStringExtra("data"));
        assertEquals(chosen.toString(), "Harbour Cafe", chosen.optString("name"));
    }
}
