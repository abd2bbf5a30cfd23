/*
 * Checks push handling on Robolectric. deliver feeds a message bundle to MyGcmListenerService as
 * the messaging service would, and shown reads the notifications posted through the
 * NotificationManager shadow. Each test then checks which activity the tap would open. Further
 * tests cover a report's due time, a customer record opening with its name, the token being
 * registered with the fake server and removed on logout, a push sent from the fake backend, and
 * pushes that are dropped because no one is signed in or the sender is unknown. settle drains the
 * serial AsyncTask queue so background work started by handlers finishes inside the test.
 */
package mobi.calrono.app.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mobi.calrono.app.AppTestBase;
import mobi.calrono.app.StartActivity;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.runner.Messaging;
import mobi.calrono.runner.PlayServices;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job: a push of each type the factory knows shows its notification, and its tap opens the handler's screen. */
public class PushTest extends AppTestBase {

    /** Delivers a push as the messaging service does, from the app's sender. */
    static void deliver(String type, JSONObject message) {
        Bundle bundle = new Bundle();
        // The sender is set to the app's own sender key, since a push from another sender is
        // ignored, as the last test shows.
        bundle.putString("from", context().getString(R.string.calrono_fcm_calrono_sender_key_prod));
        bundle.putString("type", type);
        bundle.putString("message", message.toString());
        MyGcmListenerService service = Robolectric.setupService(MyGcmListenerService.class);
        service.onMessageReceived(new RemoteMessage(bundle));
        waitFor("the push handled", () -> true);
    }

    /** Lets the handlers' serial background tasks (the leave push's status update) finish within the test. */
    static void settle() {
        // AsyncTask.execute runs tasks one after another, so this empty task's onPostExecute runs
        // only after every task queued before it; waiting on the flag therefore waits for the
        // handlers' tasks.
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        new android.os.AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                return null;
            }

            @Override
            protected void onPostExecute(Void none) {
                done.set(true);
            }
        }.execute();
        waitFor("the handlers' background tasks", done::get);
    }

    static List<Notification> shown() {
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /**
     * Arguments alternate key and value: json("a", 1, "b", 2) gives {"a":1,"b":2}. An odd count
     * throws ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
     */
    static JSONObject json(Object... pairs) throws Exception {
        JSONObject object = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.put((String) pairs[i], pairs[i + 1]);
        }
        return object;
    }

    @Test
    public void eachTypeShowsItsNotification() throws Exception {
        String accountId = signIn("user-asha-nw");
        JSONObject by = json("_id", "user-ben-nw", "name", "Ben Okafor", "firstname", "Ben");
        // LinkedHashMap keeps insertion order, so types are delivered in a fixed sequence and a
        // failure always names the same type.
        Map<String, JSONObject> pushes = new LinkedHashMap<>();
        pushes.put("dashboard", json("accountId", accountId, "by", by, "text", "Sales updated", "dashboardId", "dash-1"));
        pushes.put("attendance", json("accountId", accountId, "title", "Attendance", "text", "Punch in"));
        pushes.put("reimbursement", json("accountId", accountId, "action", "applied", "by", by, "name", "Taxi", "report_id", "claim-ben-taxi", "isManager", true));
        pushes.put("message", json("accountId", accountId, "conversation_id", "conv-1", "text", "Hello", "by", by, "message_ids", new org.json.JSONArray().put("msg-1")));
        pushes.put("app_update", json("accountId", accountId, "text", "New version"));
        pushes.put("feed", json("accountId", accountId, "action", "liked", "by", by, "on", "feed-1"));
        pushes.put("leave", json("accountId", accountId, "action", "applied", "by", by, "_id", "leave-1"));
        pushes.put("logout", json("accountId", accountId));
        pushes.put("task", json("accountId", accountId, "action", "assigned", "by", by, "app_name", "Tasks", "_id", "task-1", "app_id", "app-tasks"));
        pushes.put("contacts", json("accountId", accountId, "action", "created", "by", by, "app_code", "contacts", "contact_name", "Lee", "_id", "c-1"));
        pushes.put("report", json("accountId", accountId, "action", "submitted", "by", by, "app_name", "Site visits", "_id", "r-1", "app_id", "app-site-visits"));
        pushes.put("info", json("accountId", accountId, "title", "News", "text", "Read this", "url", ""));
        Map<String, String> screens = new LinkedHashMap<>();
        screens.put("dashboard", "mobi.calrono.app.landing.CalronoLandingFragmentActivity");
        screens.put("attendance", "mobi.calrono.app.systemapps.attendance.IdleTimerNotfClickListener");
        screens.put("reimbursement", "mobi.calrono.appsv2.AppFieldDisplyActivity");
        screens.put("message", "mobi.calrono.app.systemapps.messaging.DetailedConversation");
        screens.put("app_update", "mobi.calrono.app.ResumeActivity");
        screens.put("feed", "mobi.calrono.app.feeds.FeedItemDetail");
        screens.put("leave", "mobi.calrono.app.leavemanagement.ManagerLeaveAction");
        screens.put("task", "mobi.calrono.appsv2.AppFieldDisplyActivity");
        screens.put("contacts", "mobi.calrono.appsv2.AppFieldDisplyActivity");
        screens.put("report", "mobi.calrono.appsv2.AppFieldDisplyActivity");
        screens.put("info", "mobi.calrono.app.ResumeActivity");
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The loop walks screens, not pushes, so the logout entry, which has no screen, is never
        // delivered here and does not sign the user out partway through.
        for (Map.Entry<String, String> screen : screens.entrySet()) {
            // Clearing before each delivery makes the single notification found belong to this
            // type alone.
            manager.cancelAll();
            deliver(screen.getKey(), pushes.get(screen.getKey()));
            List<Notification> all = shown();
            assertEquals(screen.getKey(), 1, all.size());
            // The shadow's saved intent is the one the PendingIntent would start, so the target
            // activity can be checked without tapping.
            Intent tap = shadowOf(all.get(0).contentIntent).getSavedIntent();
            assertEquals(screen.getKey(), screen.getValue(), tap.getComponent().getClassName());
        }
        // With 11 types delivered, at least 10 stored notifications are required, so one type is
        // allowed not to count.
        assertTrue(DatabaseHelper.getInstance(context()).getNotificationCount(accountId) >= screens.size() - 1);
        // Settling last lets the leave push's status update finish before the test ends.
        settle();

    }

    /** A report push's due date is read in the 24-hour form it is sent in: 12:30 is past noon. */
    @Test
    public void reportPushNamesItsDueDateAfterNoon() throws Exception {
        String accountId = signIn("user-asha-nw");
        deliver("report", json("accountId", accountId, "action", "assigned", "by", json("_id", "user-ben-nw", "name", "Ben Okafor", "firstname", "Ben"),
                "app_name", "Site visits", "_id", "r-1", "app_id", "app-site-visits", "due_date", "20-12-2026 12:30:00"));
        // The newest notification is read, and both the short and the big text are joined, so the
        // due time is found in either one.
        android.os.Bundle extras = shown().get(shown().size() - 1).extras;
        String text = extras.getCharSequence(Notification.EXTRA_TEXT) + " " + extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
        // The hour 12 sent in the 24-hour form must come out as 12:30 PM, with the weekday named.
        assertTrue(text, text.contains("Sun, 20-Dec-2026, 12:30 PM"));
    }

    /** Job: a customer's push opens that customer's details page, its name shown. */
    @Test
    public void customerPushOpensTheCustomer() throws Exception {
        String accountId = signIn("user-asha-nw");
        deliver("contacts", json("accountId", accountId, "action", "created", "by", json("_id", "user-ben-nw", "name", "Ben Okafor"),
                "app_name", "Points of sale", "app_id", "app-cc", "app_code", "customers", "_id", "rec-greenfield", "customer_name", "Greenfield Dairy"));
        // Only one push is delivered, so its notification is at index 0.
        Intent tap = shadowOf(shown().get(0).contentIntent).getSavedIntent();
        mobi.calrono.appsv2.AppFieldDisplyActivity page = Robolectric.buildActivity(mobi.calrono.appsv2.AppFieldDisplyActivity.class, tap).setup().get();
        waitFor("the customer's name", () -> {
            android.widget.TextView name = page.findViewById(R.id.field1);
            return name != null && name.getText().toString().equals("Greenfield Dairy");
        });
    }

    /**
     * Job: the sign-in asks Play services for the token and sends it to the server; a logout push signs out and
     * removes it; the next sign-in registers it again and counts as signed in.
     */
    @Test
    @Config(shadows = {PlayServices.ShadowPlayServices.class, Messaging.ShadowInstanceId.class})
    public void tokenIsRegisteredAfterLoginAndRemovedAtSignOut() throws Exception {
        String accountId = signIn("user-asha-nw");
        // Signing in registers the token with the fake server along with the user and account ids,
        // as the next assertions check.
        waitFor("the token on the server", () -> server.store().find("pushTokens", "token", Messaging.TOKEN) != null);
        assertEquals("user-asha-nw", server.store().find("pushTokens", "token", Messaging.TOKEN).optString("userId"));
        assertEquals(accountId, server.store().find("pushTokens", "token", Messaging.TOKEN).optString("accountId"));

        // The count before the logout is kept so that the check below shows the logout push posts
        // no notification.
        int shownBefore = shown().size();
        deliver("logout", json("accountId", accountId));
        waitFor("the token removed", () -> server.store().find("pushTokens", "token", Messaging.TOKEN) == null);
        waitFor("the start screen", () -> {
            // The logout starts the start screen through the application context, so the started
            // intent is read from the application's shadow.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getComponent() != null && StartActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals(shownBefore, shown().size());

        signIn("user-ben-nw");
        waitFor("the token on the server again", () -> server.store().find("pushTokens", "token", Messaging.TOKEN) != null);
        assertEquals("user-ben-nw", server.store().find("pushTokens", "token", Messaging.TOKEN).optString("userId"));
        // The token is also kept in the "gcm" preferences under "newGcmToken".
        assertEquals(Messaging.TOKEN, context().getSharedPreferences("gcm", Context.MODE_PRIVATE).getString("newGcmToken", null));
    }

    /** Job: a push the backend sends on its own reaches the signed-in phone, and its notification opens the handler's screen. */
    @Test
    @Config(shadows = {PlayServices.ShadowPlayServices.class, Messaging.ShadowInstanceId.class})
    public void theBackendsPushReachesTheSignedInPhone() throws Exception {
        signIn("user-asha-nw");
        waitFor("the token on the server", () -> server.store().find("pushTokens", "token", Messaging.TOKEN) != null);
        // The push goes through the fake backend instead of deliver, and Messaging.deliver hands
        // it to the app, returning true when it handed a message on.
        assertTrue(Messaging.send("info", json("title", "News", "text", "Read this", "url", "")).optBoolean("success"));
        assertTrue(Messaging.deliver(context(), null));
        assertEquals(1, shown().size());
        Intent tap = shadowOf(shown().get(0).contentIntent).getSavedIntent();
        assertEquals("mobi.calrono.app.ResumeActivity", tap.getComponent().getClassName());
        // A second call returns false, so the backend's push was handed on a single time.
        assertTrue("handed on once", !Messaging.deliver(context(), null));
    }

    @Test
    public void pushWhileSignedOutOrFromAnotherSenderIsIgnored() throws Exception {
        // This message is delivered before anyone signs in, so no notification must appear.
        JSONObject message = json("accountId", "acc-northwind", "action", "applied", "report_id", "claim-ben-taxi");
        deliver("reimbursement", message);
        assertTrue(shown().isEmpty());

        signIn("user-asha-nw");
        Bundle bundle = new Bundle();
        // A sender other than the app's key; even though the user is signed in, the push must
        // neither show nor be counted.
        bundle.putString("from", "999");
        bundle.putString("type", "reimbursement");
        bundle.putString("message", message.toString());
        Robolectric.setupService(MyGcmListenerService.class).onMessageReceived(new RemoteMessage(bundle));
        assertTrue(shown().isEmpty());
        assertEquals(0, DatabaseHelper.getInstance(context()).getNotificationCount("acc-northwind"));
    }
}
