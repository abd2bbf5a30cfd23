/*
 * Runs the conversation screen end to end against the test server. Each test seeds a conversation
 * from Ben to Asha, signs in as Asha and opens it through the More page's inbox. It then checks
 * what the server's chatMessages and conversations records hold and which texts the screen shows.
 * Sending goes through the screen's own views, while the gallery, the image preview and the draw
 * canvas are driven through activity results and dispatched touch events. Server calls finish
 * asynchronously, so every check of the store polls through waitFor.
 */
package mobi.calrono.app.systemapps.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import java.util.List;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job: in a conversation, send a text, an image from the gallery (with a caption) and a drawing. */
public class ConversationTest extends MessagingTestBase {

    /**
     * Every chatMessages record sent by the user; the tests index it as first, second and third
     * send, so they rely on the store's order.
     */
    List<JSONObject> sentBy(String userId) {
        return server.store().findAll("chatMessages", "from", userId);
    }

    /**
     * Builds and dispatches one touch event at view-local coordinates, with down time and event
     * time both set to now and no modifier keys.
     */
    static void touch(android.view.View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void sendTextImageAndDrawing() throws Exception {
        JSONObject conversation = conversation("user-ben-nw", "user-asha-nw", "Hi Asha");
        String accountId = signIn("user-asha-nw");
        DetailedConversation open = openFirstRow(openInboxFromMore(accountId));
        // Waits for the seeded text first, so the later count of two shows the sent text joined
        // the list.
        shownTexts(open, 1);

        ((EditText) open.findViewById(R.id.message)).setText("On my way");
        open.findViewById(R.id.send_btn).performClick();
        waitFor("the text on the server", () -> sentBy("user-asha-nw").size() == 1);
        JSONObject text = sentBy("user-asha-nw").get(0);
        assertEquals("On my way", text.optString("text"));
        assertEquals(conversation.optString("_id"), text.optString("conversation_id"));
        assertEquals("user-ben-nw", text.optString("to"));
        shownTexts(open, 2);

        // An image from the gallery, previewed with a caption.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The gallery hands back an image the device holds (here one of the app's own pictures).
        Uri picture = Uri.parse("android.resource://" + open.getPackageName() + "/" + R.drawable.logo);
        open.findViewById(R.id.galleryImagePick).performClick();
        // The gallery button starts a chooser; answering it with RESULT_OK and the picture's uri
        // as data is what a completed pick returns.
        Intent chooser = shadowOf(open).getNextStartedActivity();
        shadowOf(open).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
        // The chosen picture is not sent yet: a preview screen opens first.
        Intent previewIntent = shadowOf(open).getNextStartedActivity();
        assertEquals(MsgImageActivity.class.getName(), previewIntent.getComponent().getClassName());
        MsgImageActivity preview = Robolectric.buildActivity(MsgImageActivity.class, previewIntent).setup().get();
        assertEquals("Ben Okafor", ((android.widget.TextView) preview.findViewById(R.id.userName)).getText().toString());
        ((EditText) preview.findViewById(R.id.captionText)).setText("The site");
        preview.findViewById(R.id.btn_confirm).performClick();
        assertTrue(preview.isFinishing());
        // The preview's own result code and intent go back to the conversation, so the caption
        // typed there travels with the image.
        shadowOf(open).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        waitFor("the image on the server", () -> sentBy("user-asha-nw").size() == 2);
        JSONObject image = sentBy("user-asha-nw").get(1);
        assertEquals("image", image.optString("type"));
        assertEquals("The site", image.optString("text"));
        assertEquals(1, image.optJSONArray("images").length());

        // A drawing from the free draw panel.
        open.freeDrawPick.performClick();
        // The draw panel's fields are reached directly to get the canvas view.
        android.view.View canvas = open.freeDrawFragment.drawView;
        // A down, a move and an up from (5, 5) to (20, 20) form one stroke, after which the send
        // button must be enabled.
        touch(canvas, MotionEvent.ACTION_DOWN, 5, 5);
        touch(canvas, MotionEvent.ACTION_MOVE, 20, 20);
        touch(canvas, MotionEvent.ACTION_UP, 20, 20);
        assertTrue(open.findViewById(R.id.send_btn).isEnabled());
        open.findViewById(R.id.send_btn).performClick();
        waitFor("the drawing on the server", () -> sentBy("user-asha-nw").size() == 3);
        JSONObject drawing = sentBy("user-asha-nw").get(2);
        assertEquals("image", drawing.optString("type"));
        assertEquals(1, drawing.optJSONArray("images").length());
        // Ben's unread count started absent, which optInt reads as 0, and each of the three sends
        // raised it by one: 0 + 3 = 3.
        assertEquals(3, server.store().find("conversations", "_id", conversation.optString("_id"))
                .optJSONObject("unread").optInt("user-ben-nw"));
    }

    /** Messages read online show again when the conversation is opened offline. */
    @Test
    public void messagesReadOnlineShowOffline() {
        JSONObject conversation = conversation("user-ben-nw", "user-asha-nw", "Hi Asha", "Lunch at 1?");
        String accountId = signIn("user-asha-nw");
        MessagesInbox inbox = openInboxFromMore(accountId);
        shownTexts(openFirstRow(inbox), 2);
        // Waits until the database has cached both messages, since the offline view can only show
        // what was kept.
        waitFor("the messages kept on the phone", () -> mobi.calrono.app.database.DatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
                .getCachedConversation(conversation.optString("_id")).size() == 2);
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network the device reads as offline; the same inbox row is then opened
        // again.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Same texts in the same order, now read from the phone's cache.
        assertEquals(java.util.Arrays.asList("Hi Asha", "Lunch at 1?"), shownTexts(openFirstRow(inbox), 2));
    }

    @Test
    public void blankTextIsNotSent() {
        conversation("user-ben-nw", "user-asha-nw", "Hi Asha");
        String accountId = signIn("user-asha-nw");
        DetailedConversation open = openFirstRow(openInboxFromMore(accountId));
        shownTexts(open, 1);
        ((EditText) open.findViewById(R.id.message)).setText("   ");
        // Calls sendMessage directly, so a blank text must be refused even when the button is
        // bypassed.
        open.sendMessage(new JSONObject());
        pass(100);
        waitFor("the requests to end", () -> true);
        // Nothing reached the server and the screen still shows only the seeded text.
        assertTrue(sentBy("user-asha-nw").isEmpty());
        assertEquals(1, shownTexts(open, 1).size());
    }
}
