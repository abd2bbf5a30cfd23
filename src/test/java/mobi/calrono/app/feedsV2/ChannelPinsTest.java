/*
 * Checks both ways a channel's pins are used from its About tab, the second fragment of
 * ChannelDetailsActivity's tabs adapter. Opened on its own, the channel turns a tapped pin into a
 * plain start of TagSearchActivity that finds only that channel's posts with the pin. Opened for a
 * result from a tag search that already holds pins, the channel shows those as picked, and a
 * tapped pin finishes the screen and is added to the search. The helpers find a pin's chip by its
 * text and collect the post texts of every feed fragment the search screen holds.
 */
package mobi.calrono.app.feedsV2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.AppTestBase;
import mobi.calrono.app.newfeeds.NewFeedsFragment;
import mobi.calrono.app.newfeeds.WallTest;
import mobi.calrono.app.room.CalronoDBToolsTest;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.TagSearchActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** A channel's pins: the About tab of ChannelDetailsActivity shows them; a tapped pin searches the channel's posts that carry it. */
public class ChannelPinsTest extends AppTestBase {

    /**
     * JUnit runs this before each test, so every test begins with the database reset.
     */
    @Before
    public void freshDatabase() throws Exception {
        CalronoDBToolsTest.resetDatabase();
    }

    /**
     * Returns the chip's text view rather than its row, so a test can both click it and read its
     * text colour; null while tagsLayout is missing or no chip shows that text, which lets a wait
     * condition keep polling on it.
     */
    static View chip(ChannelTagsFragment about, String pin) {
        for (int i = 0; about.tagsLayout != null && i < about.tagsLayout.getChildCount(); i++) {
            TextView text = about.tagsLayout.getChildAt(i).findViewById(R.id.tagTxt);
            if (pin.equals(text.getText().toString())) {
                return text;
            }
        }
        return null;
    }

    /**
     * Gathers the texts of every NewFeedsFragment in the search screen's fragment manager, in the
     * order the manager lists them; other fragments, such as the channel list page, add nothing.
     */
    static List<String> texts(TagSearchActivity search) {
        List<String> out = new ArrayList<>();
        for (androidx.fragment.app.Fragment fragment : search.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewFeedsFragment) {
                out.addAll(ProfileFeedTest.texts((NewFeedsFragment) fragment));
            }
        }
        return out;
    }

    @Test
    public void aPinOfTheChannelShowsTheChannelsPostsWithIt() throws Exception {
        // The channel carries two pins and the signed-in user follows it; both chips must appear
        // before the test goes on.
        ChannelsTest.addChannel(server.store(), "ch-sales", 10, "Sales news", "user-ben-nw").put("pins", new JSONArray().put("launch").put("hiring"));
        // Three posts cover the cases: in this channel with the pin, in this channel without it,
        // and with the pin but in another channel; only the first may come back.
        WallTest.addPost(this, server.store(), "post-launch", 30, "Launch day").put("channelId", "ch-sales").put("pins", new JSONArray().put("launch"));
        WallTest.addPost(this, server.store(), "post-plain", 31, "Weekly numbers").put("channelId", "ch-sales");
        WallTest.addPost(this, server.store(), "post-elsewhere", 32, "Launch elsewhere").put("channelId", "ch-else").put("pins", new JSONArray().put("launch"));
        signIn("user-ben-nw");
        ChannelDetailsActivity channel = Robolectric.buildActivity(ChannelDetailsActivity.class,
                new Intent(context(), ChannelDetailsActivity.class).putExtra("_id", "ch-sales")).setup().get();
        // Index 1 of the tabs adapter's fragments is the About tab that lists the pins.
        ChannelTagsFragment about = (ChannelTagsFragment) ((ChannelDetailsActivity.TabsAdapter) channel.viewPager.getAdapter()).fragments.get(1);
        waitFor("the channel's pins", () -> CalronoDBToolsTest.nextFrame() && chip(about, "launch") != null && chip(about, "hiring") != null);

        chip(about, "launch").performClick();
        // Without a search's pins the chip starts the tag search with a plain start, read here as
        // the next started activity.
        Intent open = org.robolectric.Shadows.shadowOf(channel).getNextStartedActivity();
        assertEquals(TagSearchActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric does not run started screens, so the search is built from the intent the
        // chip produced.
        TagSearchActivity search = Robolectric.buildActivity(TagSearchActivity.class, open).setup().get();
        waitFor("the pinned posts", () -> CalronoDBToolsTest.nextFrame() && !texts(search).isEmpty());
        // Exactly one text: the post without the pin and the pinned post of the other channel must
        // both be left out.
        assertEquals(java.util.Collections.singletonList("Launch day"), texts(search));
    }

    @Test
    public void fromATagSearchAFollowedChannelsPinIsPickedIntoTheSearch() throws Exception {
        ChannelsTest.addChannel(server.store(), "ch-sales", 10, "Sales news", "user-ben-nw").put("pins", new JSONArray().put("launch").put("hiring"));
        signIn("user-ben-nw");
        // A wall post's tag opens the tag search (TagListAdapter, Navigator.openTagSearch); its third page lists the followed channels.
        Intent tagSearch = new Intent(context(), TagSearchActivity.class).putExtra("tag", "launch").putExtra("tagsType", "wall");
        TagSearchActivity search = Robolectric.buildActivity(TagSearchActivity.class, tagSearch).setup().get();
        androidx.viewpager.widget.ViewPager pager = search.findViewById(R.id.pager);
        // Page index 2 is read through getItem(2) and cast to ChannelListFragment below, so the
        // index must stay in step with that tab.
        pager.setCurrentItem(2);
        androidx.recyclerview.widget.RecyclerView channels = ((ChannelListFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2)).recyclerView;
        // Exactly one row, because the signed-in user follows only the channel added above.
        waitFor("the followed channel", () -> CalronoDBToolsTest.nextFrame() && channels.getChildCount() == 1);
        ChannelsTest.rowOf(channels, "Sales news").performClick();
        // From the search the channel opens for a result, so a picked pin can travel back to the
        // search.
        org.robolectric.shadows.ShadowActivity.IntentForResult open = org.robolectric.Shadows.shadowOf(search).getNextStartedActivityForResult();
        assertEquals(ChannelDetailsActivity.class.getName(), open.intent.getComponent().getClassName());

        // Opened with the search's pins, the channel's About tab picks a pin for the search instead of searching it.
        ChannelDetailsActivity channel = Robolectric.buildActivity(ChannelDetailsActivity.class, open.intent).setup().get();
        ChannelTagsFragment about = (ChannelTagsFragment) ((ChannelDetailsActivity.TabsAdapter) channel.viewPager.getAdapter()).fragments.get(1);
        waitFor("the channel's pins", () -> CalronoDBToolsTest.nextFrame() && chip(about, "hiring") != null);
        // The pin the search already holds, "launch", is drawn in white text, marking it as part
        // of the search.
        assertEquals(android.graphics.Color.WHITE, ((TextView) chip(about, "launch")).getCurrentTextColor());
        chip(about, "hiring").performClick();
        // Tapping a pin the search lacks finishes the channel screen at once instead of starting a
        // new search.
        assertEquals(true, channel.isFinishing());
        // The result is passed back by hand: the channel's result code and intent are given to the
        // search as the answer to its started activity.
        org.robolectric.Shadows.shadowOf(search).receiveResult(open.intent, org.robolectric.Shadows.shadowOf(channel).getResultCode(),
                org.robolectric.Shadows.shadowOf(channel).getResultIntent());
        // The picked pin is appended after the one the search started with, giving a two-element
        // array in that order.
        assertEquals("[\"launch\",\"hiring\"]", search.tags.toString());
    }
}
