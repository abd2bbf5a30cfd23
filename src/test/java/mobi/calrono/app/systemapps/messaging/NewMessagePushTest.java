package mobi.calrono.app.systemapps.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import mobi.calrono.app.gcm.MyGcmListenerService;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job: a new-message push shows a notification whose tap opens that conversation. */
public class NewMessagePushTest extends MessagingTestBase {

    /** Hands the server's queued push for the user to the app, as the messaging service does. */
    void deliverPushFor(String userId) {
        List<JSONObject> pushes = server.store().findAll("pushes", "userId", userId);
        JSONObject data = pushes.get(pushes.size() - 1).optJSONObject("data");
        Bundle bundle = new Bundle();
        bundle.putString("from", context().getString(R.string.calrono_fcm_calrono_sender_key_prod));
        bundle.putString("type", data.optString("type"));
        bundle.putString("message", data.optString("message"));
        Robolectric.setupService(MyGcmListenerService.class).onMessageReceived(new RemoteMessage(bundle));
        waitFor("the push handled", () -> true);
    }

    static List<Notification> shown() {
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void pushShowsAndOpensTheConversation() throws Exception {
        String accountId = signIn("user-asha-nw");
        sendFromOtherDevice("user-ben-nw", "user-asha-nw", "Are you at the site?");
        deliverPushFor("user-asha-nw");

        assertEquals(1, shown().size());
        Notification notification = shown().get(0);
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Are you at the site?"));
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
        MessagesInbox inbox = openInboxFromMore(accountId);
        assertEquals("1", text(inboxList(inbox, 1).getChildAt(0), R.id.unread_count));

        sendFromOtherDevice("user-ben-nw", "user-asha-nw", "Second");
        deliverPushFor("user-asha-nw");
        waitFor("the row updated", () -> {
            pass(2);
            android.view.View row = inboxList(inbox, 1).getChildAt(0);
            return "Second".equals(text(row, R.id.latest_msg)) && "2".equals(text(row, R.id.unread_count));
        });
    }
}
