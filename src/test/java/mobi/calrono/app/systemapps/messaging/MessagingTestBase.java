/*
 * Shared setup and navigation for the messaging tests. Before each test the seeded conversation
 * and its messages are removed, so row and message counts reflect only what the test adds.
 * conversation writes a conversation and its texts straight into the server store, and
 * sendFromOtherDevice posts one through the server's HTTP send endpoint as the other user would.
 * The static helpers walk home, More and the inbox into the activities they start. They poll lists
 * through waitFor, advancing the main looper a few milliseconds per poll with pass.
 */
package mobi.calrono.app.systemapps.messaging;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import mobi.calrono.app.landing.HomeTestBase;
import mobi.calrono.server.LoginEndpoints;

import org.json.JSONArray;
import org.json.JSONObject;

/** The messaging tests' start: the inbox and conversations as the home screen reaches them. */
abstract class MessagingTestBase extends HomeTestBase {

    /** Each test makes its own conversations: the seeded one is taken out first. */
    @org.junit.Before
    public void noSeededConversation() {
        // Messages are removed by conversation_id as well, so no seeded message outlives its
        // conversation.
        server.store().remove("conversations", "_id", "conv-nw-1");
        server.store().remove("chatMessages", "conversation_id", "conv-nw-1");
    }

    static void pass(long millis) {
        // Runs the main-looper tasks due within the next millis milliseconds of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A conversation between the two users with the given texts sent by the first, unread by the second. */
    JSONObject conversation(String from, String to, String... texts) {
        JSONObject conversation = new JSONObject();
        put(conversation, "account", "acc-northwind");
        put(conversation, "members", new JSONArray().put(from).put(to));
        // Unread is keyed by recipient: for texts "Hi Asha" and "Lunch at 1?" sent to Asha it
        // becomes {user-asha-nw: 2}, and last_seq below becomes 2.
        put(conversation, "unread", put(new JSONObject(), to, texts.length));
        put(conversation, "last_seq", texts.length);
        server.store().add("conversations", conversation);
        for (int i = 0; i < texts.length; i++) {
            JSONObject message = new JSONObject();
            // The _id is read back from the object after it was added, so the store's add must set
            // it on that same object.
            put(message, "conversation_id", conversation.optString("_id"));
            put(message, "account", "acc-northwind");
            put(message, "from", from);
            put(message, "to", to);
            put(message, "text", texts[i]);
            put(message, "type", "text");
            // Each text is stamped one minute after the one before, and seq counts from 1, so the
            // second text gets seq 2.
            put(message, "at", "15-12-2026 09:0" + i + ":00");
            put(message, "seq", i + 1);
            server.store().add("chatMessages", message);
        }
        return conversation;
    }

    /** A message posted to the server's send endpoint from the other person's device. */
    JSONObject sendFromOtherDevice(String userId, String to, String text) throws Exception {
        // The user's mtoken, taken from the account entry the login endpoints build for that
        // user's record.
        String mtoken = LoginEndpoints.accountEntry(server.store(), server.store().find("users", "_id", userId))
                .optString("mtoken");
        // The form body: bulkData holds URL-encoded JSON with the sender, a one-element recipient
        // array and one message tagged temp_id t-1.
        JSONObject data = new JSONObject().put("userId", userId).put("to", new JSONArray().put(to))
                .put("messages", new JSONArray().put(new JSONObject().put("text", text).put("temp_id", "t-1")));
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(server.url() + "messages/send/").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Basic authorization carries the Base64 of the mtoken alone, with no colon-separated
        // password.
        connection.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString(mtoken.getBytes("UTF-8")));
        connection.getOutputStream().write(("bulkData=" + java.net.URLEncoder.encode(data.toString(), "UTF-8")).getBytes("UTF-8"));
        // Reading the response sends the request; an error status makes getInputStream throw,
        // which fails the test.
        String reply = new String(connection.getInputStream().readAllBytes(), "UTF-8");
        // Only the reply's result object is returned.
        return new JSONObject(reply).getJSONObject("result");
    }

    /**
     * Turns JSONObject's checked exception into an AssertionError, so helpers and lambdas can put
     * values without declaring it; it returns the object so calls can nest, as the unread entry
     * does.
     */
    static JSONObject put(JSONObject object, String key, Object value) {
        try {
            return object.put(key, value);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }
    /** The More page's Messages entry: the MessagesInbox screen it opens. */
    static MessagesInbox openInboxFromMore(String accountId) {
        mobi.calrono.app.landing.CalronoLandingFragmentActivity home = openHome(accountId);
        home.findViewById(mobi.calrono.app.svasa.R.id.tab_more).performClick();
        // Lets the tab switch's posted work run before the Messages entry is looked up.
        pass(50);
        home.findViewById(mobi.calrono.app.svasa.R.id.messageSection).performClick();
        android.content.Intent intent = shadowOf(home).getNextStartedActivity();
        org.junit.Assert.assertEquals(MessagesInbox.class.getName(), intent.getComponent().getClassName());
        // The inbox is built from the started intent, so the extras the home screen set reach it.
        return org.robolectric.Robolectric.buildActivity(MessagesInbox.class, intent).setup().get();
    }

    /** The inbox list's row views, once the server's conversations are shown. */
    static androidx.recyclerview.widget.RecyclerView inboxList(android.app.Activity screen, int rows) {
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(mobi.calrono.app.svasa.R.id.inbox_list);
        waitFor("the inbox rows", () -> {
            pass(2);
            // Both counts must match, since the adapter can hold items before the list has laid
            // out child views; with rows set to 0 this waits for an empty list.
            return list.getAdapter().getItemCount() == rows && list.getChildCount() == rows;
        });
        return list;
    }

    static String text(android.view.View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the inbox's first row and opens the conversation screen it starts. */
    static DetailedConversation openFirstRow(android.app.Activity screen) {
        // Waits for exactly one row before tapping it.
        inboxList(screen, 1).getChildAt(0).performClick();
        android.content.Intent intent = shadowOf(screen).getNextStartedActivity();
        org.junit.Assert.assertEquals(DetailedConversation.class.getName(), intent.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(DetailedConversation.class, intent).setup().get();
    }

    /** The texts the conversation screen shows, in list order, once it holds count messages. */
    static java.util.List<String> shownTexts(DetailedConversation conversation, int count) {
        androidx.recyclerview.widget.RecyclerView list = conversation.findViewById(mobi.calrono.app.svasa.R.id.conversation_list);
        java.util.List<String> texts = new java.util.ArrayList<>();
        waitFor("the conversation's messages", () -> {
            pass(2);
            // Cleared on each poll, so the returned list holds only the last pass's texts.
            texts.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                android.widget.TextView text = list.getChildAt(i).findViewById(mobi.calrono.app.svasa.R.id.text_msg);
                // Rows without a text_msg view are skipped and not counted.
                if (text != null) {
                    texts.add(text.getText().toString());
                }
            }
            // Only laid-out children are read, so count must match what the list currently has on
            // screen.
            return texts.size() == count;
        });
        return texts;
    }
}
