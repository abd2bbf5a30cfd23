/*
 * Checks the conversation inbox as the home screen's Messages tab and the More page show it,
 * against a conversation seeded from Ben to Asha with two unread texts.
 */
package mobi.calrono.app.systemapps.messaging;

import static org.junit.Assert.assertEquals;

import android.view.View;

import mobi.calrono.app.landing.CalronoLandingFragmentActivity;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Test;

/** Jobs: the conversation inbox with unread counts, and opening a conversation from it. */
public class InboxTest extends MessagingTestBase {

    @Test
    public void homeMessagesTabShowsConversationsWithUnreadCounts() {
        conversation("user-ben-nw", "user-asha-nw", "Hi Asha", "Lunch at 1?");
        String accountId = signIn("user-asha-nw");
        CalronoLandingFragmentActivity home = openHome(accountId);
        home.findViewById(R.id.tab_messages).performClick();
        // inboxList waits until exactly one row is laid out before the row is read.
        View row = inboxList(home, 1).getChildAt(0);
        assertEquals("Ben Okafor", text(row, R.id.user_name));
        assertEquals("Lunch at 1?", text(row, R.id.latest_msg));
        // The two texts unread by Asha give a count of 2, shown as a visible badge.
        assertEquals("2", text(row, R.id.unread_count));
        assertEquals(View.VISIBLE, row.findViewById(R.id.unread_count).getVisibility());
    }

    @Test
    public void moreOpensInboxAndARowOpensTheConversation() {
        JSONObject conversation = conversation("user-ben-nw", "user-asha-nw", "Hi Asha", "Lunch at 1?");
        String accountId = signIn("user-asha-nw");
        MessagesInbox inbox = openInboxFromMore(accountId);
        DetailedConversation open = openFirstRow(inbox);
        // Both texts appear, in the order they were sent.
        assertEquals(java.util.Arrays.asList("Hi Asha", "Lunch at 1?"), shownTexts(open, 2));
        assertEquals("Ben Okafor", ((android.widget.TextView) open.findViewById(R.id.author_name)).getText().toString());
        // Reading the conversation clears the reader's unread count on the server.
        assertEquals(0, server.store().find("conversations", "_id", conversation.optString("_id"))
                .optJSONObject("unread").optInt("user-asha-nw"));
    }
}
