/*
 * Exercises composing posts and polls in NewPostActivity the way a user does: each test signs in a
 * seeded user, builds the activity from intent extras, fills or taps its views, and then checks
 * the toast it shows or waits for what lands in the fake server's posts collection. The static
 * post helper is the single route to submitting, so every submit first drains the main looper.
 * Drive and PLAN together serve one picked document whose bytes must be copied in full, letting
 * the copied file's length be checked against the source.
 */
package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feedsV2.CalronoSearchActivity;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job: compose a post or a poll (NewPostActivity, feeds/post, feeds/poll), as the home screen's quick-create sheet opens it. */
public class ComposePostTest extends AppsTestBase {

    /** Taps the toolbar's Post action. */
    static void post(NewPostActivity compose) {
        // Pending main-looper work is run first so any queued toolbar setup has finished before
        // the Post action is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = compose.findViewById(R.id.tool_bar);
        // The click goes to the menuItemText view inside the action's custom view, since that view
        // carries the listener rather than the menu item itself.
        toolbar.getMenu().findItem(R.id.action_done).getActionView().findViewById(R.id.menuItemText).performClick();
    }

    @Test
    public void postReachesTheFeeds() {
        signIn("user-ben-nw");
        // LandingShortcutAdapter's "post" entry.
        Intent intent = new Intent(context(), NewPostActivity.class).putExtra("action", "newPost");
        NewPostActivity compose = Robolectric.buildActivity(NewPostActivity.class, intent).setup().get();
        // Laid out at a phone's size, the toolbar with its Post action heads the page, above the text.
        android.view.View screen = compose.getWindow().getDecorView();
        // Exact 720 by 1280 specs force a real measure and layout pass; without it every view's
        // top and bottom stay 0 and the next assertion would pass trivially.
        screen.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        // Holds when the toolbar's bottom edge is at or above the text container's top, so the two
        // do not overlap.
        assertTrue(compose.findViewById(R.id.tool_bar).getBottom() <= compose.findViewById(R.id.textContainer).getTop());

        // An empty post is refused.
        post(compose);
        assertEquals(compose.getString(R.string.post_is_empty_text), ShadowToast.getTextOfLatestToast());

        ((EditText) compose.findViewById(R.id.postText)).setText("Closed the Greenfield order");
        post(compose);
        // Finishing is checked right after the tap, while the upload itself is awaited below
        // because the server write arrives later.
        assertTrue(compose.isFinishing());
        waitFor("the post on the server", () -> server.store().find("posts", "text", "Closed the Greenfield order") != null);
        // The post is looked up again because waitFor's lambda keeps no result.
        JSONObject stored = server.store().find("posts", "text", "Closed the Greenfield order");
        assertEquals("post", stored.optString("type"));
        assertEquals("user-ben-nw", stored.optJSONObject("user").optString("_id"));
        assertEquals("acc-northwind", stored.optString("account_id"));
    }

    @Test
    public void pickingMoreFilesThanAllowedSaysTheLimit() {
        signIn("user-ben-nw");
        // The permission is granted up front so the attach tap starts the picker, which the next
        // line reads as the next started activity.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        NewPostActivity compose = Robolectric.buildActivity(NewPostActivity.class,
                new Intent(context(), NewPostActivity.class).putExtra("action", "newPost")).setup().get();
        compose.findViewById(R.id.attachFiles).performClick();
        Intent picker = shadowOf(compose).getNextStartedActivity();
        // Three URIs in total: one from newRawUri plus two added items, one more than the two-file
        // limit the expected toast names.
        android.content.ClipData picked = android.content.ClipData.newRawUri("files", android.net.Uri.parse("file:///a.pdf"));
        picked.addItem(new android.content.ClipData.Item(android.net.Uri.parse("file:///b.pdf")));
        picked.addItem(new android.content.ClipData.Item(android.net.Uri.parse("file:///c.pdf")));
        Intent result = new Intent();
        result.setClipData(picked);
        // Delivers the picked files to the activity as the picker's result, matched against the
        // intent the picker was started with.
        shadowOf(compose).receiveResult(picker, android.app.Activity.RESULT_OK, result);
        assertEquals(compose.getString(R.string.max_file_limit) + "2 file(s).", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The same bytes feed both the provider's SIZE column and the registered stream, so a complete
     * copy has exactly PLAN.length bytes.
     */
    static final byte[] PLAN = "%PDF-1.4 route plan".getBytes();

    /** A cloud drive's documents: a document's name, size and type (its bytes come through a stream that tells no size ahead). */
    public static class Drive extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query gets the same single row whatever the URI, columns or selection.
         */
        @Override public android.database.Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            android.database.MatrixCursor row = new android.database.MatrixCursor(new String[] {android.provider.OpenableColumns.DISPLAY_NAME, android.provider.OpenableColumns.SIZE});
            row.addRow(new Object[] {"plan.pdf", PLAN.length});
            return row;
        }
        /**
         * Any URI is reported as a PDF.
         */
        @Override public String getType(Uri uri) { return "application/pdf"; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues values, String where, String[] args) { return 0; }
    }

    /** A document picked from a cloud drive is copied whole and attached. */
    @Test
    public void aDriveDocumentIsCopiedAndAttached() {
        signIn("user-ben-nw");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        // Registers Drive under the authority used by the doc URI below, so queries for that URI
        // reach it.
        Robolectric.setupContentProvider(Drive.class, "com.google.android.apps.docs.storage");
        Uri doc = Uri.parse("content://com.google.android.apps.docs.storage/document/plan");
        // The stream is wrapped through a channel so it is not a ByteArrayInputStream and exposes
        // no length ahead of reading.
        shadowOf(context().getContentResolver()).registerInputStream(doc,
                java.nio.channels.Channels.newInputStream(java.nio.channels.Channels.newChannel(new java.io.ByteArrayInputStream(PLAN))));
        NewPostActivity compose = Robolectric.buildActivity(NewPostActivity.class,
                new Intent(context(), NewPostActivity.class).putExtra("action", "newPost")).setup().get();
        compose.findViewById(R.id.attachFiles).performClick();
        // A single pick comes back through setData, unlike the multi-file test's ClipData.
        shadowOf(compose).receiveResult(shadowOf(compose).getNextStartedActivity(), android.app.Activity.RESULT_OK, new Intent().setData(doc));
        // docEntries is filled after the result is handled, so it is polled rather than read once.
        waitFor("the document attached", () -> mobi.calrono.app.room.CalronoDBToolsTest.nextFrame() && compose.docEntries.size() == 1);
        // filepath holds a URI string; its path names the copied file on disk.
        assertEquals(PLAN.length, new java.io.File(Uri.parse(compose.docEntries.get(0).optString("filepath")).getPath()).length());
    }

    @Test
    public void theAuthorLinePicksATargetOnlyWhileNoneIsSet() {
        String accountId = signIn("user-ben-nw");
        // The account payload is passed as a JSON string extra.
        String account = AppHelper.buildAccountPayload(context(), accountId).toString();
        NewPostActivity compose = Robolectric.buildActivity(NewPostActivity.class,
                new Intent(context(), NewPostActivity.class).putExtra("accountDetailsDto", account)).setup().get();
        // With no target set, tapping the author line opens the search screen to choose one.
        compose.findViewById(R.id.profileSection).performClick();
        assertEquals(CalronoSearchActivity.class.getName(), shadowOf(compose).getNextStartedActivity().getComponent().getClassName());

        // A post opened in a group (NewPostClickListener's "postedIn") keeps its target.
        NewPostActivity inGroup = Robolectric.buildActivity(NewPostActivity.class, new Intent(context(), NewPostActivity.class)
                .putExtra("accountDetailsDto", account).putExtra("postedIn", "group").putExtra("_id", "group-1")).setup().get();
        // Drains every activity the group post's start-up launched so that only the tap's effect
        // is checked next.
        while (shadowOf(inGroup).getNextStartedActivity() != null) { } // what its start-up asked for
        inGroup.findViewById(R.id.profileSection).performClick();
        // Null means the tap started nothing: a set target is kept.
        assertNull(shadowOf(inGroup).getNextStartedActivity());
    }

    @Test
    public void pollNeedsTwoOptionsThenReachesTheFeeds() {
        String accountId = signIn("user-ben-nw");
        // LandingShortcutAdapter's "poll" entry.
        Intent intent = new Intent(context(), NewPostActivity.class).putExtra("source", "poll")
                .putExtra("accountDetailsDto", AppHelper.buildAccountPayload(context(), accountId).toString());
        NewPostActivity compose = Robolectric.buildActivity(NewPostActivity.class, intent).setup().get();
        ((EditText) compose.findViewById(R.id.postText)).setText("Where should the team lunch be?");
        // Each child of pollItemHolder is one option row; only the first is filled before the
        // first submit.
        ViewGroup options = compose.findViewById(R.id.pollItemHolder);
        ((EditText) options.getChildAt(0).findViewById(R.id.newPollText)).setText("Harbour Cafe");

        post(compose);
        assertEquals(compose.getString(R.string.put_poll_option), ShadowToast.getTextOfLatestToast());
        // Read at once after the refused submit: no poll reached the store.
        assertEquals(0, server.store().findAll("posts", "type", "poll").size());

        ((EditText) options.getChildAt(1).findViewById(R.id.newPollText)).setText("Lakeside Bakery");
        // With the second option filled, the same submit is accepted.
        post(compose);
        waitFor("the poll on the server", () -> server.store().find("posts", "question", "Where should the team lunch be?") != null);
        JSONObject poll = server.store().find("posts", "question", "Where should the team lunch be?");
        assertEquals("poll", poll.optString("type"));
        assertEquals(2, poll.optJSONArray("options").length());
        // Options keep their on-screen order, so the second row is index 1.
        assertEquals("Lakeside Bakery", poll.optJSONArray("options").optJSONObject(1).optString("text"));
    }
}
