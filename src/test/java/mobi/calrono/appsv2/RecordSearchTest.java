/*
 * Robolectric tests for searching an app's records against the fake server. In the first test, a
 * menu tap on the record list starts the search screen. The test types a key and checks the one
 * matching row, a pull to refresh, and a key that matches nothing. The second test follows the
 * search's QR button into the scanner screen, lays it out at a phone's size, and checks its
 * toolbar, camera view and back button. The `type` helper sets the search box's text and then
 * moves the paused main looper's clock on, so that the queued work runs before the test polls.
 */
package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import mobi.calrono.app.ReportSearchActivity;
import mobi.calrono.app.svasa.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job: search the records of an app (ReportSearchActivity, acme/get-app-data with search_key). */
public class RecordSearchTest extends AppsTestBase {

    /**
     * Sets the search box's text, then lets the main looper run tasks due within 400 ms. Tasks
     * posted with a longer delay would still be pending when this returns.
     */
    static void type(ReportSearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.search)).setText(text);
        // The main looper's clock only moves when the test advances it. Without this step,
        // text-change work that was posted with a delay would never run, and the later waits would
        // time out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void searchFromTheRecordListFindsMatchingRecords() throws Exception {
        signIn("user-ben-nw");
        // `openApp` returns the record list's activity; its toolbar holds the search menu item.
        AppFieldDisplyActivity app = openApp("Site visits");
        // The search item opens the search screen; no inline search box stands in its place.
        assertEquals(null, ((androidx.appcompat.widget.Toolbar) app.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.menu_item_search).getActionView());
        // Robolectric only records the intent that this tap starts. The test reads that intent
        // back and builds the search activity from it.
        shadowOf(app).clickMenuItem(R.id.menu_item_search);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ReportSearchActivity.class.getName(), intent.getComponent().getClassName());

        // `setup()` runs create, start and resume, so the search screen is live before text is
        // typed into it.
        ReportSearchActivity search = Robolectric.buildActivity(ReportSearchActivity.class, intent).setup().get();
        ListView results = search.findViewById(R.id.searchList);
        type(search, "green");
        // Polls until the adapter holds exactly one record. That record is the only one whose data
        // holds "green".
        waitFor("the results", () -> results.getAdapter().getCount() == 1);
        View screen = search.getWindow().getDecorView();
        // With no real window, the list has no size and no child rows. Measuring and laying out
        // the decor view at exactly 720 by 1280 px makes the list attach its row views.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        // One child view means the single matching record is really drawn, not just held by the
        // adapter.
        assertEquals(1, results.getChildCount());
        // Passing null as the recycled view makes the adapter inflate and bind a fresh row for
        // position 0.
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("Greenfield Dairy", ((TextView) row.findViewById(R.id.leftTopLbl)).getText().toString().trim());
        // The app's other summary fields (leftBottom1Lbl, leftBottom2Lbl) fill the row's lower lines.
        assertEquals("Dec-05-2026", ((TextView) row.findViewById(R.id.leftBottom2Val)).getText().toString().trim());
        // A finger pulling the results down asks the server again (the list sits in the refresh layout).
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = search.findViewById(R.id.swipeLayout);
        // Counts the server's log lines before the pull, so the wait below can tell that a new
        // request was made.
        int asked = server.logLines().size();
        pull(refresh);
        // Both parts must hold: a request newer than the pull, and the spinner stopped. A fast
        // answer alone would not prove that the refresh finished.
        waitFor("the refresh", () -> server.logLines().size() > asked && !refresh.isRefreshing());

        // A key no record holds: no rows and the not-found hint.
        type(search, "zebra");
        // The adapter must drop to zero rows for the unmatched key. The hint's text is compared
        // with the app's own string resource rather than a literal.
        waitFor("the empty result", () -> results.getAdapter().getCount() == 0);
        waitFor("the not-found hint", () -> search.getString(R.string.result_not_found)
                .equals(((TextView) search.findViewById(R.id.info)).getText().toString()));
    }

    /** The search's QR button opens the scanner: its toolbar (with the back button) and the camera's view have room, and back closes it. */
    @Test
    public void qrScannerFromTheSearchHasItsToolbarAndBackButton() throws Exception {
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        shadowOf(app).clickMenuItem(R.id.menu_item_search);
        ReportSearchActivity search = Robolectric.buildActivity(ReportSearchActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The camera permission is granted before the tap, so the click runs with the permission
        // already held.
        shadowOf(search.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        search.findViewById(R.id.qrScanner).performClick();
        // The scanner is started for a result. Its intent is taken from the pending-for-result
        // record, not from the plain started activities.
        Intent open = shadowOf(search).getNextStartedActivityForResult().intent;
        // Only `create()` runs on the scanner here.
        QRCodeScannerActivity scanner = Robolectric.buildActivity(QRCodeScannerActivity.class, open).create().get();
        // Because the scanner was only created, its options menu is built here by calling it
        // directly with Robolectric's in-memory menu.
        scanner.onCreateOptionsMenu(new org.robolectric.fakes.RoboMenu(scanner));
        View screen = scanner.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        // After the forced 720 by 1280 layout, a positive height shows that the toolbar got room
        // on the screen. The next line checks the same for the camera view.
        assertEquals(true, scanner.toolbar.getHeight() > 0);
        assertEquals(true, scanner.findViewById(R.id.zxing_barcode_scanner).getHeight() > 0);
        View back = null;
        // Keeps the last ImageButton among the toolbar's direct children, which the test takes as
        // the back button. If there is none, `back` stays null and the assertion below fails.
        for (int i = 0; i < scanner.toolbar.getChildCount(); i++) {
            if (scanner.toolbar.getChildAt(i) instanceof android.widget.ImageButton) back = scanner.toolbar.getChildAt(i);
        }
        assertEquals(true, back != null && back.getHeight() > 0);
        back.performClick();
        // `isFinishing` turns true once `finish()` is called, so the back tap must close the
        // scanner.
        assertEquals(true, scanner.isFinishing());
    }
}
