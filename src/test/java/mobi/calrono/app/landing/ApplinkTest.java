package mobi.calrono.app.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A shared link (ApplinkActivity): the server gives the shared notification, the app opens it. */
public class ApplinkTest extends HomeTestBase {

    /** A shared link tapped in another app: the phone opens it with the app's screen that takes such links. */
    private ApplinkActivity openLink(String notificationId, String shareId) throws Exception {
        // NO_WRAP keeps line breaks out of the Base64 text, which would otherwise land inside the
        // query parameter.
        Uri link = Uri.parse("calrono://share?id="
                + Base64.encodeToString(notificationId.getBytes(), Base64.NO_WRAP) + "&share_id=" + shareId);
        // The BROWSABLE category is added as a browser adds it to a tapped link; a filter must
        // name that category to match.
        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity gives the activity the manifest routes the link to; it is null if no
        // filter matches.
        String screen = context().getPackageManager().resolveActivity(view, 0).activityInfo.name;
        // The cast fails if the link resolves to some other activity than ApplinkActivity.
        return (ApplinkActivity) Robolectric.buildActivity(Class.forName(screen).asSubclass(android.app.Activity.class), view).setup().get();
    }

    @Test
    public void aSharedLinkOpensWhatItShares() throws Exception {
        signIn("user-ben-nw");
        JSONObject message = new JSONObject();
        AppHelper.putJsonValue(message, "accountId", "acc-northwind");
        AppHelper.putJsonValue(message, "action", "widgets_added");
        AppHelper.putJsonValue(message, "widget_count", 1);
        AppHelper.putJsonValue(message, "widget_names", new JSONArray().put("Orders"));
        AppHelper.putJsonValue(message, "dashboard_name", "Sales");
        JSONObject notification = new JSONObject();
        AppHelper.putJsonValue(notification, "_id", "share-7");
        AppHelper.putJsonValue(notification, "type", "dashboard");
        AppHelper.putJsonValue(notification, "message", message);
        // The stored notification's _id matches share_id, not the encoded id, which is notif-7.
        server.store().add("notifications", notification);

        ApplinkActivity link = openLink("notif-7", "share-7");
        // The lookup answers asynchronously, so the test waits for the screen to finish.
        waitFor("the shared item", () -> link.isFinishing());
        Intent next = nextStarted(link);
        assertEquals(CalronoLandingFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("dashboard", next.getStringExtra("type"));
        // notification_data holds the share id as notification_id plus the message fields, such as
        // dashboard_name.
        JSONObject data = AppHelper.parseJsonObject(next.getStringExtra("notification_data"));
        assertEquals("share-7", data.optString("notification_id"));
        assertEquals("Sales", data.optString("dashboard_name"));
    }

    @Test
    public void aLinkNoLongerSharedShowsTheServersReason() throws Exception {
        signIn("user-ben-nw");
        // No notification with _id share-gone is in the store.
        ApplinkActivity link = openLink("notif-8", "share-gone");
        waitFor("the answer", () -> link.isFinishing());
        assertNull(nextStarted(link));
        assertEquals("This link is no longer available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLinkWithoutDataClosesWithAnError() {
        // With no data at all the screen finishes during setup, before any sign-in.
        ApplinkActivity link = Robolectric.buildActivity(ApplinkActivity.class, new Intent(Intent.ACTION_VIEW)).setup().get();
        assertTrue(link.isFinishing());
        assertNull(nextStarted(link));
    }

    @Test
    public void aLinkWithoutAnEncodedIdClosesWithAnError() {
        signIn("user-ben-nw");
        // The first link has no id; the second has a plain id instead of an encoded one.
        for (String uri : new String[]{"calrono://share?share_id=share-7", "calrono://share?id=notif&share_id=share-7"}) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
            ApplinkActivity link = Robolectric.buildActivity(ApplinkActivity.class, view).setup().get();
            // The URI is the assertion message, so a failure names the case.
            assertTrue(uri, link.isFinishing());
            assertNull(nextStarted(link));
        }
    }
}
