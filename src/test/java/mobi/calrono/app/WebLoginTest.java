/*
 * Runs WebLoginSessionsActivity against the test server. open() grants camera permission and
 * builds the screen, and scan() pushes a decoded QR result into the scanner's handler. The tests
 * then watch the activity's sessions list, its pager and the latest toast, and cross-check the
 * webSessions rows in the server store. Each test signs in and waits for the single seeded session
 * before scanning or logging out, so every count asserted starts from that seed.
 */
package mobi.calrono.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.time.Duration;

import mobi.calrono.app.svasa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job: web login: scan a QR code to sign in on the web; list web sessions and log one out. */
public class WebLoginTest extends AppTestBase {

    /**
     * The permission is granted before the activity is built, because the scanner fragment comes
     * up during setup.
     */
    WebLoginSessionsActivity open() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WebLoginSessionsActivity activity = Robolectric.buildActivity(WebLoginSessionsActivity.class).setup().get();
        return activity;
    }

    /** The camera shows the scanner a code: its decoder hands the result to the barcode view, which calls the app's callback while it decodes. */
    static void scan(WebLoginSessionsActivity activity, String code) {
        // resultHandler is a private field of the barcode view and is read by reflection. Posting
        // zxing_decode_succeeded to it follows the same path a real camera decode takes.
        android.os.Handler decoded = org.robolectric.util.ReflectionHelpers.getField(activity.scannerFragment.barcodeView.getBarcodeView(), "resultHandler");
        android.os.Message.obtain(decoded, com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null)).sendToTarget();
        // Idling the main looper delivers the message and runs the callback and anything it posts,
        // so the caller sees the effect right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theScreenIsTitledWebLogin() {
        signIn("user-asha-nw");
        androidx.appcompat.widget.Toolbar toolbar = open().findViewById(R.id.toolbar);
        // getTitle returns a CharSequence, so String.valueOf turns it into text that can be
        // compared with a String.
        assertEquals("Web Login", String.valueOf(toolbar.getTitle()));
    }

    @Test
    public void scanSignsInOnTheWebAndSessionsCanBeLoggedOut() {
        signIn("user-asha-nw");
        WebLoginSessionsActivity activity = open();
        // The server seeds one web session for this user, so the later counts start at 1.
        waitFor("the seeded session", () -> activity.sessions.size() == 1);

        // A refused code leaves the scanner decoding: the next code scanned on the same screen signs in.
        scan(activity, "WEB-QR-EXPIRED");
        // A refusal shows only as a toast, so this waits until the latest toast carries the
        // refusal text.
        waitFor("the refusal", () -> "This QR code is not valid. Please refresh the web page and try again".equals(
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        scan(activity, "WEB-QR-DEMO-1");
        // A successful sign-in moves the pager to index 1, the sessions page.
        waitFor("the sessions page", () -> activity.pager.getCurrentItem() == 1);
        // Two seconds of simulated time let delayed work posted after the page switch run before
        // the list is counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("the new session listed", () -> activity.sessions.size() == 2);
        // The new session is expected at index 0, ahead of the seeded one.
        assertEquals("Firefox on Linux", activity.sessions.get(0).optString("os_name"));
        assertEquals(2, server.store().findAll("webSessions", "userId", "user-asha-nw").size());

        // The same code cannot sign in twice.
        activity.scannerFragment.lastCode = null;
        // lastCode was cleared just before this, so the scanner accepts a code equal to the one it
        // just read. The server must then refuse it as already used.
        scan(activity, "WEB-QR-DEMO-1");
        waitFor("the refusal", () -> "This QR code is not valid. Please refresh the web page and try again".equals(
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The refused repeat adds no row on the server.
        assertEquals(2, server.store().findAll("webSessions", "userId", "user-asha-nw").size());

        // Log the Firefox session out from its row.
        android.view.View row = activity.sessionsFragment.adapter.getView(0, null, activity.sessionsFragment.listView);
        // The row is built directly from the adapter, so its logout button can be clicked without
        // the list being laid out or scrolled.
        row.findViewById(R.id.logoutFromWeb).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Logging out asks for confirmation first, and the positive button confirms it.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the session ended", () -> server.store().findAll("webSessions", "userId", "user-asha-nw").size() == 1);
        // The session left is the seeded one, websession-asha-1.
        assertEquals("websession-asha-1", server.store().findAll("webSessions", "userId", "user-asha-nw").get(0).optString("_id"));
        waitFor("the row removed", () -> activity.sessions.size() == 1);
        assertTrue(!activity.isFinishing());
    }

    /** Offline, a logout fails and its session stays listed, and a scanned code is refused but signs in when scanned again online. */
    @Test
    public void offlineLogoutKeepsTheSessionAndAScanCanBeRetried() {
        signIn("user-asha-nw");
        WebLoginSessionsActivity activity = open();
        waitFor("the seeded session", () -> activity.sessions.size() == 1);
        // The calrono.network.off property makes the app's requests fail. It is cleared in finally
        // so a failed wait cannot leave later tests offline.
        System.setProperty("calrono.network.off", "true");
        try {
            activity.sessionsFragment.adapter.getView(0, null, activity.sessionsFragment.listView).findViewById(R.id.logoutFromWeb).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor("the failure", () -> "logout failed".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        } finally {
            System.clearProperty("calrono.network.off");
        }
        // The failed logout leaves the seeded row listed.
        assertEquals(1, activity.sessions.size());

        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = manager.getActiveNetworkInfo();
        // With no active network the first scan is refused. Restoring the saved NetworkInfo lets
        // the same code, scanned again without clearing lastCode, sign in.
        shadowOf(manager).setActiveNetworkInfo(null);
        scan(activity, "WEB-QR-DEMO-1");
        shadowOf(manager).setActiveNetworkInfo(online);
        scan(activity, "WEB-QR-DEMO-1");
        waitFor("the sessions page", () -> activity.pager.getCurrentItem() == 1);
        // Two sessions exist: the seeded one and the one the retry created.
        assertEquals(2, server.store().findAll("webSessions", "userId", "user-asha-nw").size());
    }
}
