/*
 * Starts a brand-new conversation. From an empty inbox, the new-message button opens the user
 * picker, and the first listed user opens an empty conversation. The first message sent there must
 * create the conversation on the server, give the recipient an unread count and a push, and become
 * the screen's current conversation.
 */
package mobi.calrono.app.systemapps.messaging;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job: start a conversation with a chosen user (the inbox's new-message button). */
public class SelectUserTest extends MessagingTestBase {

    @Test
    public void chooseAUserAndSendTheFirstMessage() {
        String accountId = signIn("user-asha-nw");
        MessagesInbox inbox = openInboxFromMore(accountId);
        // The base class removed the seeded conversation, so the inbox must settle at zero rows.
        inboxList(inbox, 0);
        inbox.findViewById(R.id.fab_btn).performClick();
        Intent select = shadowOf(inbox).getNextStartedActivity();
        assertEquals(SelectUserToMessage.class.getName(), select.getComponent().getClassName());
        SelectUserToMessage chooser = Robolectric.buildActivity(SelectUserToMessage.class, select).setup().get();
        RecyclerView users = chooser.findViewById(R.id.user_list);
        waitFor("the account's users", () -> {
            pass(2);
            // Both the adapter and the laid-out list must hold the account's two users.
            return users.getAdapter().getItemCount() == 2 && users.getChildCount() == 2;
        });
        assertEquals("Ben Okafor", text(users.getChildAt(0), R.id.user_name));
        users.getChildAt(0).performClick();
        // Tapping a user starts the conversation screen for that user.
        Intent open = shadowOf(chooser).getNextStartedActivity();
        assertEquals(DetailedConversation.class.getName(), open.getComponent().getClassName());
        DetailedConversation conversation = Robolectric.buildActivity(DetailedConversation.class, open).setup().get();
        waitFor("the empty history", () -> {
            pass(2);
            // The refresh spinner stopping marks the empty history as loaded before any typing.
            return !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) conversation.findViewById(R.id.swipe_refresh)).isRefreshing();
        });

        ((EditText) conversation.findViewById(R.id.message)).setText("Hello Ben");
        conversation.findViewById(R.id.send_btn).performClick();
        waitFor("the new conversation on the server", () -> server.store().find("chatMessages", "text", "Hello Ben") != null);
        JSONObject message = server.store().find("chatMessages", "text", "Hello Ben");
        assertEquals("user-ben-nw", message.optString("to"));
        JSONObject made = server.store().find("conversations", "_id", message.optString("conversation_id"));
        // The new conversation holds one unread message for Ben.
        assertEquals(1, made.optJSONObject("unread").optInt("user-ben-nw"));
        // Ben's device is told of it.
        assertEquals(1, server.store().findAll("pushes", "userId", "user-ben-nw").size());
        // The screen now addresses the conversation by its id.
        waitFor("the conversation id", () -> message.optString("conversation_id").equals(DetailedConversation.currentConversationId));
    }
}
