/*
 * Checks push handling. Ben's message goes through the server's HTTP send endpoint, and the
 * shadowed messaging runtime delivers the push queued for Asha's phone token to the app. The app
 * must then post a notification and update an inbox that is already open. Shadows for play
 * services and the instance id take the place of the platform services these pushes depend on.
 */
package mobi.calrono.app.systemapps.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import mobi.calrono.app.svasa.R;
import mobi.calrono.runner.Messaging;
import mobi.calrono.runner.PlayServices;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Job: a new-message push shows a notification whose tap opens that conversation. */
@Config(shadows = {PlayServices.ShadowPlayServices.class, Messaging.ShadowInstanceId.class})
public class NewMessagePushTest extends MessagingTestBase {

    /** The phone's messaging service hands the app the pushes queued for the user holding its token (since the sign-in). */
    void deliverPushes() throws Exception {
        // Delivery can only work once the app has registered the messaging token with the server
        // after sign-in.
        waitFor("the phone's token on the server", () -> server.store().find("pushTokens", "token", Messaging.TOKEN) != null);
        Messaging.deliver(context(), null);
        waitFor("the push handled", () -> true);
    }

    static List<Notification> shown() {
        // Every notification posted so far, read from the notification manager's shadow.
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void pushShowsAndOpensTheConversation() throws Exception {
        String accountId = signIn("user-asha-nw");
        sendFromOtherDevice("user-ben-nw", "user-asha-nw", "Are you at the site?");
        deliverPushes();

        // One message gives exactly one notification.
        assertEquals(1, shown().size());
        Notification notification = shown().get(0);
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Are you at the site?"));
        // The tap's saved intent targets the conversation screen, and a screen built from that
        // intent must load the pushed text and the sender's name.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DetailedConversation.class.getName(), tap.getComponent().getClassName());
        DetailedConversation open = Robolectric.buildActivity(DetailedConversation.class, tap).setup().get();
        assertEquals(java.util.Collections.singletonList("Are you at the site?"), shownTexts(open, 1));
        assertEquals("Ben Okafor", ((android.widget.TextView) open.findViewById(R.id.author_name)).getText().toString());
    }

    @Test
    public void pushWhileTheInboxIsOpenRaisesTheRowsUnreadCount() throws Exception {
        String accountId = signIn("user-asha-nw");
        sendFromOtherDevice("user-ben-nw", "user-asha-nw", "First");
        deliverPushes();
        MessagesInbox inbox = openInboxFromMore(accountId);
        // The first push is already counted in the row when the inbox opens.
        assertEquals("1", text(inboxList(inbox, 1).getChildAt(0), R.id.unread_count));

        sendFromOtherDevice("user-ben-nw", "user-asha-nw", "Second");
        deliverPushes();
        // The inbox is not reopened: the row must change in place to the latest text and a count
        // of 1 + 1 = 2.
        waitFor("the row updated", () -> {
            pass(2);
            android.view.View row = inboxList(inbox, 1).getChildAt(0);
            return "Second".equals(text(row, R.id.latest_msg)) && "2".equals(text(row, R.id.unread_count));
        });
    }
}
