/*
 * Tests for the tags picker, driven through the app's screens against the fake server. The first
 * test goes from the channel list's add button to the new-channel form, then opens the picker for
 * a result. There it chooses an existing tag and types a new one, which the server stores as a
 * pin. The picker's result is then handed back to the form, and the form's tag rows are counted.
 * The second test switches networking off with a system property and checks that the loader hides.
 * The database is reset before each test, and `tagRow` finds a tag only among the rows already
 * laid out.
 */
package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.AppTestBase;
import mobi.calrono.app.CalronoTagsActivity;
import mobi.calrono.app.feedsV2.ChannelListActivity;
import mobi.calrono.app.feedsV2.NewChannelActivity;
import mobi.calrono.app.room.CalronoDBToolsTest;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Job: the tags picker (CalronoTagsActivity): choose the account's tags and add a new one (feeds/list, feeds/pin/create). */
public class TagPickerTest extends AppTestBase {

    /**
     * Runs before each test, so tags or rows written by another test cannot change this test's
     * counts, such as the two tags expected below.
     */
    @Before
    public void freshDatabase() throws Exception {
        CalronoDBToolsTest.resetDatabase();
    }

    /**
     * Returns the `tagTxt` view of the row whose text equals the tag; the test clicks that view,
     * not the row. Only attached child views are searched, so the list must be measured and laid
     * out first. If no row matches, the test fails with the tag's name.
     */
    private static View tagRow(RecyclerView list, String tag) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tagTxt);
            if (tag.equals(text.getText().toString())) {
                return text;
            }
        }
        throw new AssertionError("no tag " + tag);
    }

    @Test
    public void chosenAndNewTagsGoBackToTheNewChannel() throws Exception {
        signIn("user-ben-nw");
        // The channel list is built from an explicit intent; its floating button is what opens the
        // new-channel form.
        ChannelListActivity channels = Robolectric.buildActivity(ChannelListActivity.class,
                new Intent(context(), ChannelListActivity.class)).setup().get();
        channels.findViewById(R.id.fab_btn).performClick();
        Intent create = shadowOf(channels).getNextStartedActivity();
        NewChannelActivity form = Robolectric.buildActivity(NewChannelActivity.class, create).setup().get();
        // Lets one frame pass on the form before its details fragment is looked up by the tag
        // "channel_details".
        CalronoDBToolsTest.nextFrame();
        Fragment fragment = form.getSupportFragmentManager().findFragmentByTag("channel_details");
        fragment.getView().findViewById(R.id.categorySection).performClick();
        // The category section starts the picker for a result. The recorded request keeps the
        // intent that is later used to deliver the answer.
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(CalronoTagsActivity.class.getName(), request.intent.getComponent().getClassName());

        CalronoTagsActivity picker = Robolectric.buildActivity(CalronoTagsActivity.class, request.intent).setup().get();
        RecyclerView tags = picker.findViewById(R.id.tagsList);
        // Calls `nextFrame()` on every poll. The condition relies on it returning true, so that
        // the `&&` goes on to check that the account's two tags are loaded.
        waitFor("the account's tags", () -> CalronoDBToolsTest.nextFrame() && tags.getAdapter().getItemCount() == 2);
        // Gives the list an exact 480 by 800 px size, so that its rows become children `tagRow`
        // can search.
        tags.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        tags.layout(0, 0, 480, 800);
        tagRow(tags, "Dairy").performClick();
        // A tag the account lacks is typed and added: it is created on the server and chosen.
        ((EditText) picker.findViewById(R.id.search)).setText("Cheese makers");
        picker.findViewById(R.id.addBtn).performClick();
        // `tagsAdapter` is read by reflection; `setAccessible` lets the test read it even when the
        // field is private.
        java.lang.reflect.Field adapter = CalronoTagsActivity.class.getDeclaredField("tagsAdapter");
        adapter.setAccessible(true);
        mobi.calrono.app.feedsV2.TagAdapter picked = (mobi.calrono.app.feedsV2.TagAdapter) adapter.get(picker);
        // The app has handled the server's answer once the new tag is among the picked ones.
        waitFor("the new tag picked", () -> CalronoDBToolsTest.nextFrame() && picked.selectedTags.contains("Cheese makers"));
        // The fake store must now hold a pin named "Cheese makers". The next lines check that it
        // is typed "channel" and belongs to the signed-in account.
        JSONObject created = server.store().find("pins", "pin", "Cheese makers");
        assertEquals("channel", created.optString("type"));
        assertEquals("acc-northwind", created.optString("accountId"));

        // Runs pending main-looper tasks before the Done item's action view is looked up and
        // tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((androidx.appcompat.widget.Toolbar) picker.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_done).getActionView().findViewById(R.id.menuItemText).performClick();
        // Done must finish the picker with `RESULT_OK`. The chosen tags come back as one string in
        // the "tags" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        String chosen = shadowOf(picker).getResultIntent().getStringExtra("tags");
        // The string must hold both chosen tags and must not hold "Events", a tag that was never
        // tapped. The string itself is the failure message.
        assertTrue(chosen, chosen.contains("Dairy") && chosen.contains("Cheese makers") && !chosen.contains("Events"));
        // Delivers the picker's result to the form as the answer to the original request.
        // Robolectric matches the two by that request's intent.
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        CalronoDBToolsTest.nextFrame();
        // Two rows in the form's tag list: "Dairy" and "Cheese makers".
        assertEquals(2, ((android.view.ViewGroup) fragment.getView().findViewById(R.id.tagsList)).getChildCount());
    }

    /** Offline, the tags' request fails: the loader makes way for the list. */
    @Test
    public void aFailedLoadHidesTheLoader() {
        signIn("user-ben-nw");
        // The property is set before the picker is built, so its first load of tags already fails.
        System.setProperty("calrono.network.off", "true");
        try {
            CalronoTagsActivity picker = Robolectric.buildActivity(CalronoTagsActivity.class,
                    new Intent(context(), CalronoTagsActivity.class).putExtra("type", "channel")).setup().get();
            // The loader must reach GONE even though the request failed.
            waitFor("the loader gone", () -> picker.findViewById(R.id.loader).getVisibility() == View.GONE);
        } finally {
            // Cleared in `finally` so that later tests in the same JVM are online again, even if
            // the wait fails.
            System.clearProperty("calrono.network.off");
        }
    }
}
