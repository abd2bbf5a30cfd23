/*
 * Runs the claims tab end to end. A draft is saved only on the device, then reopened, edited and
 * submitted to the server. A submit without the required name is refused. A claim submitted while
 * the server is down is queued in the local database and sent when a connectivity broadcast
 * arrives after the server restarts. newClaim opens a blank claim form, and fieldsOf reads the
 * form's private adapter by reflection so a test can wait until the fields are built.
 */
package mobi.calrono.appsv2.claims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import mobi.calrono.app.NetworkChangeReceiver;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.fieldviews.AppFormFragment;
import mobi.calrono.server.Server;

import org.json.JSONObject;
import org.junit.Test;

/** Job: list my claims; create and edit a draft; submit; a claim made offline is queued and sent later. */
public class ClaimsTest extends ClaimsTestBase {

    /** Taps "+" on the claims tab and returns the new claim's form. */
    static AppFormFragment newClaim(InboxFragment inbox) {
        inbox.claimsTab.addButton2.performClick();
        AppFieldDisplyActivity activity = (AppFieldDisplyActivity) inbox.getActivity();
        waitFor("the claim form", () -> topPage(activity) instanceof AppFormFragment);
        return (AppFormFragment) topPage(activity);
    }

    @Test
    public void listCreateDraftEditAndSubmit() throws Exception {
        signIn("user-ben-nw");
        InboxFragment inbox = openClaims();
        AppFieldDisplyActivity activity = (AppFieldDisplyActivity) inbox.getActivity();
        // Before anything is added, the seeded claim is the list's first row.
        assertEquals("claim-ben-taxi", inbox.claimsTab.adapter.getItems().get(0).optString("_id"));

        newClaim(inbox);
        // Values are put straight into the form's data node instead of being typed into views.
        activity.getTopNode().put("name", "Client dinner");
        // Saving keeps the claim as a local draft: it shows as Drafted, is stored in the database
        // under its temp_id, and does not reach the server.
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        waitFor("the draft in the list", () -> "Client dinner".equals(inbox.claimsTab.adapter.getItems().get(0).optString("name")));
        JSONObject draft = inbox.claimsTab.adapter.getItems().get(0);
        assertEquals("Drafted", draft.optString("status"));
        waitFor("the draft stored", () -> DatabaseHelper.getInstance(context()).findReport("acc-northwind", draft.optString("temp_id")) != null);
        assertNull(claim("name", "Client dinner"));

        // Reopen the draft, change it and submit it.
        // The row shows the claim's name (the app's summary field).
        assertEquals("Client dinner", ((android.widget.TextView) row(inbox.claimsTab.recyclerView, 0).findViewById(R.id.trip_desc)).getText().toString());
        tapRow(inbox.claimsTab.recyclerView, 0);
        waitFor("the draft's form", () -> topPage(activity) instanceof AppFormFragment);
        activity.getTopNode().put("name", "Client dinner in Pune");
        shadowOf(activity).clickMenuItem(R.id.menu_submit);
        // The server assigns its own _id, so the submitted claim is found by the draft's temp_id.
        waitFor("the claim on the server", () -> claim("temp_id", draft.optString("temp_id")) != null);
        JSONObject sent = claim("temp_id", draft.optString("temp_id"));
        assertEquals("Client dinner in Pune", sent.optString("name"));
        assertEquals("Pending", sent.optString("status"));
        // Submitting adds an approval chain whose first approver is Asha, and the claim becomes
        // Pending.
        assertEquals("user-asha-nw", sent.optJSONArray("approval_hierarchy").optJSONObject(0).optString("_id"));
        // The list row is replaced by the server copy, which has the server's _id.
        waitFor("the server copy in the list", () -> sent.optString("_id").equals(inbox.claimsTab.adapter.getItems().get(0).optString("_id")));
    }

    @Test
    public void submitWithoutRequiredNameIsRefused() {
        signIn("user-ben-nw");
        InboxFragment inbox = openClaims();
        AppFieldDisplyActivity activity = (AppFieldDisplyActivity) inbox.getActivity();
        AppFormFragment form = newClaim(inbox);
        // Submitting is tried only once the form has built its field adapter.
        waitFor("the form's fields", () -> fieldsOf(form) != null);
        shadowOf(activity).clickMenuItem(R.id.menu_submit);
        waitFor("the form", () -> true);
        assertTrue(topPage(activity) == form);
        // The store still holds just the one seeded claim, so nothing was sent.
        assertEquals(1, server.store().list("claims").length());
    }

    @Test
    public void claimMadeOfflineIsQueuedAndSentLater() throws Exception {
        signIn("user-ben-nw");
        InboxFragment inbox = openClaims();
        AppFieldDisplyActivity activity = (AppFieldDisplyActivity) inbox.getActivity();
        newClaim(inbox);
        activity.getTopNode().put("name", "Train to Mumbai");

        // The server goes out of reach; when it comes back it still knows the signed-in session.
        int port = server.port();
        // The port and sessions are saved before stopping, so the restarted server listens on the
        // same port and accepts the app's existing session.
        org.json.JSONArray sessions = server.store().list("sessions");
        server.stop();
        shadowOf(activity).clickMenuItem(R.id.menu_submit);
        // With the server unreachable, the submit is queued as one unsynced claim for the account.
        waitFor("the claim queued", () -> DatabaseHelper.getInstance(context()).getUnsyncedClaims("acc-northwind").size() == 1);

        server = Server.start(port);
        for (int i = 0; i < sessions.length(); i++) {
            server.store().add("sessions", sessions.getJSONObject(i));
        }
        // getTaskList is static, so it is emptied before the broadcast is delivered by hand.
        NetworkChangeReceiver.getTaskList().clear();
        // A connectivity broadcast delivered directly to the receiver starts sending the queued
        // claim.
        new NetworkChangeReceiver().onReceive(context(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the claim on the server", () -> claim("name", "Train to Mumbai") != null);
        assertEquals("Pending", claim("name", "Train to Mumbai").optString("status"));
        // The local queue empties once the server has the claim.
        waitFor("the queue emptied", () -> DatabaseHelper.getInstance(context()).getUnsyncedClaims("acc-northwind").isEmpty());
    }

    /** The form's field list adapter, once the form has built it. */
    private static Object fieldsOf(AppFormFragment form) {
        // getDeclaredField sees only fields declared in that exact class, so the loop climbs
        // superclasses until one declares adapter.
        for (Class<?> c = form.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field field = c.getDeclaredField("adapter");
                field.setAccessible(true);
                return field.get(form);
            } catch (ReflectiveOperationException e) {
                // declared further up
            }
        }
        // Null when no class in the chain declares the field; a field that is still unset also
        // gives null, so the caller's wait keeps polling.
        return null;
    }
}
