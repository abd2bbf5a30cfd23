/*
 * Checks the search screens on Robolectric. CalronoSearchActivity with action "search" shows
 * users, channels and groups and narrows all three by the typed text. With action "select" it
 * lists the channels the user runs and hides its progress bar. The channels screen's search icon
 * opens CalronoSingleSearchActivity over followed channels only. Tests seed the fake store, type
 * into searchText, move the main looper's clock forward, and then compare row counts and the texts
 * read by shown.
 */
package mobi.calrono.app.feedsV2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.AppTestBase;
import mobi.calrono.app.room.CalronoDBToolsTest;
import mobi.calrono.app.svasa.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Search (CalronoSearchActivity, action "search"): users, followed channels and groups, narrowed by the typed text. */
public class SearchTest extends AppTestBase {

    @Before
    public void freshDatabase() throws Exception {
        CalronoDBToolsTest.resetDatabase();
    }

    /**
     * Reads the given text view from each laid-out child in order, so it sees only the rows
     * currently attached; a child without that id makes it throw.
     */
    static List<String> shown(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    @Test
    public void searchNarrowsUsersChannelsAndGroups() throws Exception {
        // The seeded items are chosen so that "sa" later matches exactly one of each kind: Sam
        // Salas, Sales news and Sales floor.
        ChannelsTest.addChannel(server.store(), "ch-sales", 10, "Sales news", "user-ben-nw");
        ChannelsTest.addChannel(server.store(), "ch-sports", 20, "Sports club", "user-ben-nw");
        GroupsTest.addGroup(server.store(), "grp-sales", 10, "Sales floor", "user-ben-nw");
        GroupsTest.addGroup(server.store(), "grp-band", 20, "Office band", "user-ben-nw");
        server.store().add("users", new org.json.JSONObject().put("_id", "user-sam-nw").put("account", "acc-northwind")
                .put("firstname", "Sam").put("lastname", "Salas"));
        signIn("user-ben-nw");

        CalronoSearchActivity search = Robolectric.buildActivity(CalronoSearchActivity.class,
                new Intent(context(), CalronoSearchActivity.class).putExtra("action", "search")).setup().get();
        RecyclerView users = search.usersFragment.recyclerView;
        RecyclerView channels = search.channelsFragment.recyclerView;
        RecyclerView groups = search.groupsFragment.recyclerView;
        // Three user rows are expected before any typing, which includes the user added below the
        // channels and groups.
        waitFor("the first lists", () -> CalronoDBToolsTest.nextFrame() && users.getChildCount() == 3 && channels.getChildCount() == 2 && groups.getChildCount() == 2);

        search.searchText.setText("sa");
        // Moving the looper's clock one second forward runs work that the text change posted with
        // a delay, before the lists are checked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the narrowed lists", () -> CalronoDBToolsTest.nextFrame() && users.getChildCount() == 1 && channels.getChildCount() == 1 && groups.getChildCount() == 1);
        assertEquals("Sam Salas", shown(users, R.id.name).get(0));
        assertEquals("Sales news", shown(channels, R.id.channel_name_textView).get(0));
        assertEquals("Sales floor", shown(groups, R.id.txt_grp_name).get(0));
    }

    /** The picker of where to post (action "select", as the new event's "post in" row opens it) shows no progress once its lists are in. */
    @Test
    public void thePickerOfWhereToPostShowsNoProgressOnceItsListsAreIn() throws Exception {
        // Only channels whose admins include the signed-in user are expected in the "select"
        // picker, so this channel is made one they run.
        ChannelsTest.addChannel(server.store(), "ch-sales", 10, "Sales news", "user-ben-nw").put("admins", new org.json.JSONArray().put("user-ben-nw"));
        signIn("user-ben-nw");
        CalronoSearchActivity search = Robolectric.buildActivity(CalronoSearchActivity.class,
                new Intent(context(), CalronoSearchActivity.class).putExtra("action", "select")).setup().get();
        waitFor("the channels I run", () -> CalronoDBToolsTest.nextFrame() && search.channelsFragment.recyclerView.getChildCount() == 1);
        // isShown also looks at the bar's parents, so it is false whether the bar itself or a
        // parent is hidden.
        org.junit.Assert.assertFalse(search.findViewById(R.id.progressBar1).isShown());
    }

    @Test
    public void theChannelsScreensSearchNarrowsTheFollowedChannels() throws Exception {
        ChannelsTest.addChannel(server.store(), "ch-sales", 10, "Sales news", "user-ben-nw");
        ChannelsTest.addChannel(server.store(), "ch-sports", 20, "Sports club", "user-ben-nw");
        // This channel is added without the signed-in user as its fourth argument, so it is left
        // out of the followed list of two.
        ChannelsTest.addChannel(server.store(), "ch-social", 30, "Social club");
        signIn("user-ben-nw");
        ChannelListActivity channels = Robolectric.buildActivity(ChannelListActivity.class,
                new Intent(context(), ChannelListActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        channels.findViewById(R.id.action_search).performClick(); // the toolbar's search icon, as the user taps it
        Intent open = shadowOf(channels).getNextStartedActivity();
        assertEquals(CalronoSingleSearchActivity.class.getName(), open.getComponent().getClassName());

        CalronoSingleSearchActivity search = Robolectric.buildActivity(CalronoSingleSearchActivity.class, open).setup().get();
        RecyclerView list = search.channelFragment.recyclerView;
        waitFor("the followed channels", () -> CalronoDBToolsTest.nextFrame() && list.getChildCount() == 2);
        // "s club" matches both Sports club and Social club, but only Sports club is followed, so
        // one row remains.
        search.searchText.setText("s club");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the narrowed list", () -> CalronoDBToolsTest.nextFrame() && list.getChildCount() == 1);
        assertEquals("Sports club", shown(list, R.id.channel_name_textView).get(0));
    }
}
