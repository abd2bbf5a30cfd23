/*
 * Checks the polls screen on Robolectric: opening it from home's More page, listing only poll
 * posts newest first, voting, composing a new poll, and the owner-only voter lists. Tests seed the
 * fake server store with addPoll, sign in, and build PollsActivity. They then find its
 * FeedListFragment by the tag "poll" and wait, frame by frame, on what the adapter or the laid-out
 * rows show. The questions helper reads the adapter's data, while pollRow reads the views, so
 * tests can check both.
 */
package mobi.calrono.app.feedsV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.ViewIds;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.landing.CalronoLandingFragmentActivity;
import mobi.calrono.app.landing.HomeTestBase;
import mobi.calrono.app.myday.MoreFragment;
import mobi.calrono.app.room.CalronoDBToolsTest;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.FeedListFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Polls (PollsActivity, opened from home's More page): the account's polls, through appsv2's FeedListFragment. */
public class PollsTest extends HomeTestBase {

    @Before
    public void freshDatabase() throws Exception {
        CalronoDBToolsTest.resetDatabase();
    }

    /**
     * Builds a poll with two options, "Yes" then "No", an empty liked_by list and seq_id stored as
     * a string, and adds it to the store's "posts" collection. It returns the object so callers
     * can chain puts such as an owner or votes.
     */
    public static JSONObject addPoll(mobi.calrono.server.Store store, String id, long seq, String question) throws Exception {
        JSONObject poll = new JSONObject().put("_id", id).put("seq_id", String.valueOf(seq)).put("type", "poll")
                .put("account_id", "acc-northwind").put("question", question).put("createdAt", "2026-12-01T10:00:00.000Z")
                .put("user", new JSONObject().put("_id", "user-asha-nw").put("name", "Asha Rao"))
                .put("options", new JSONArray().put(new JSONObject().put("text", "Yes")).put(new JSONObject().put("text", "No"))).put("liked_by", new JSONArray());
        store.add("posts", poll);
        return poll;
    }

    static List<String> questions(FeedListFragment polls) {
        List<String> out = new ArrayList<>();
        // Returns an empty list until the adapter and its list exist, so the method can sit inside
        // a waitFor condition without throwing.
        if (polls.adapter != null && polls.adapter.getCurrentList() != null) {
            for (Object item : polls.adapter.getCurrentList()) {
                // Only poll models are collected; other feed items in the same list are skipped.
                if (item instanceof mobi.calrono.app.feedsV2.models.PollPostModel) {
                    out.add(((mobi.calrono.app.feedsV2.models.PollPostModel) item).getQuestion());
                }
            }
        }
        return out;
    }

    @Test
    public void pollsListOpensFromHome() throws Exception {
        addPoll(server.store(), "poll-lunch", 10, "Pizza for lunch?");
        addPoll(server.store(), "poll-trip", 20, "Team trip in March?");
        // A plain post sits among the polls, so the expected count of two shows that non-poll
        // posts are filtered out.
        mobi.calrono.app.newfeeds.WallTest.addPost(this, server.store(), "post-news", 30, "Not a poll");
        String accountId = signIn("user-ben-nw");
        CalronoLandingFragmentActivity home = openHome(accountId);
        home.findViewById(R.id.tab_more).performClick();
        page(home, MoreFragment.class).findViewById(ViewIds.pollsSection).performClick();
        // The tap does not show the screen itself; the started intent is captured and used to
        // build PollsActivity, as the system would.
        Intent open = nextStarted(home);
        assertEquals(PollsActivity.class.getName(), open.getComponent().getClassName());

        PollsActivity screen = Robolectric.buildActivity(PollsActivity.class, open).setup().get();
        FeedListFragment polls = (FeedListFragment) screen.getSupportFragmentManager().findFragmentByTag("poll");
        waitFor("the polls", () -> CalronoDBToolsTest.nextFrame() && questions(polls).size() == 2);
        // The seq 20 poll comes before the seq 10 one, so the list is ordered by seq, highest
        // first.
        assertEquals(java.util.Arrays.asList("Team trip in March?", "Pizza for lunch?"), questions(polls));

        // A vote on an option of an open poll reaches the server, and the poll shows its results.
        android.view.View row = pollRow(polls, "Pizza for lunch?");
        org.junit.Assert.assertNotNull(row);
        // The first option is option1, and the server records it under key "0" of "votes" as an
        // array of voter ids, which the assertion below checks exactly.
        row.findViewById(R.id.option1).performClick();
        // optJSONObject returns null until a vote exists, so the condition checks for null before
        // it reads the votes.
        waitFor("the vote on the server", () -> CalronoDBToolsTest.nextFrame() && server.store().find("posts", "_id", "poll-lunch").optJSONObject("votes") != null
                && server.store().find("posts", "_id", "poll-lunch").optJSONObject("votes").toString().contains("user-ben-nw"));
        assertEquals("[\"user-ben-nw\"]", server.store().find("posts", "_id", "poll-lunch").getJSONObject("votes").getJSONArray("0").toString());
    }

    /** A poll written from the polls screen's card shows under the card once it is sent. */
    @Test
    public void aPollWrittenOnThePollsScreenShowsUnderItsCard() throws Exception {
        signIn("user-ben-nw");
        // Built without extras, since this test needs only the screen's own new-post card.
        org.robolectric.android.controller.ActivityController<PollsActivity> controller = Robolectric.buildActivity(PollsActivity.class).setup();
        FeedListFragment polls = (FeedListFragment) controller.get().getSupportFragmentManager().findFragmentByTag("poll");
        androidx.recyclerview.widget.RecyclerView list = polls.getView().findViewById(R.id.list);
        // The first child of the list is the new-post card, which exists before any poll loads.
        waitFor("the new-post card", () -> CalronoDBToolsTest.nextFrame() && list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.poll).performClick();
        // The card starts the composer for a result, so the intent is taken from Robolectric's
        // for-result queue and not from the plain started-activity queue.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = org.robolectric.Shadows.shadowOf(controller.get()).getNextStartedActivityForResult();
        mobi.calrono.appsv2.NewPostActivity compose = Robolectric.buildActivity(mobi.calrono.appsv2.NewPostActivity.class, started.intent).setup().get();
        ((android.widget.EditText) compose.findViewById(R.id.postText)).setText("Lunch where?");
        android.view.ViewGroup options = compose.findViewById(R.id.pollItemHolder);
        ((android.widget.EditText) options.getChildAt(0).findViewById(R.id.newPollText)).setText("Cafe");
        ((android.widget.EditText) options.getChildAt(1).findViewById(R.id.newPollText)).setText("Canteen");
        ((androidx.appcompat.widget.Toolbar) compose.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_done)
                .getActionView().findViewById(R.id.menuItemText).performClick();
        // Robolectric does not route results back between activities, so the composer's result
        // code and intent are handed to the polls activity by hand.
        org.robolectric.Shadows.shadowOf(controller.get()).receiveResult(started.intent, org.robolectric.Shadows.shadowOf(compose).getResultCode(),
                org.robolectric.Shadows.shadowOf(compose).getResultIntent());
        // The server wait comes first; the second wait then checks that the sent poll appears
        // inside the card's templist and not as a separate row.
        waitFor("the poll on the server", () -> CalronoDBToolsTest.nextFrame() && server.store().find("posts", "question", "Lunch where?") != null);
        waitFor("the poll under the card", () -> {
            CalronoDBToolsTest.nextFrame();
            android.view.View question = list.getChildAt(0).findViewById(R.id.templist).findViewById(R.id.tvPollQuestion);
            return question != null && "Lunch where?".equals(((android.widget.TextView) question).getText().toString());
        });
    }

    /** The row of the polls screen that asks the question, once the list is laid out. */
    static android.view.View pollRow(FeedListFragment polls, String text) {
        // Reads the view rows rather than the adapter data, so it finds only polls that are laid
        // out on screen.
        androidx.recyclerview.widget.RecyclerView list = polls.getView().findViewById(R.id.list);
        // The list is laid out first so that its children exist and have sizes before they are
        // searched.
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView question = list.getChildAt(i).findViewById(R.id.tvPollQuestion);
            if (question != null && text.equals(question.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Returns null when no row shows the question yet, so callers can poll on it in waitFor.
        return null;
    }

    @Test
    public void theOwnerOfAPollSeesWhoVotedAndWhoDidNot() throws Exception {
        // The signed-in user owns this poll, which already holds one vote from another member
        // under option key "1"; the second poll keeps addPoll's default owner.
        addPoll(server.store(), "poll-venue", 10, "Where to meet?").put("user", new JSONObject().put("_id", "user-ben-nw").put("name", "Ben Okafor"))
                .put("votes", new JSONObject().put("1", new JSONArray().put("user-asha-nw")));
        addPoll(server.store(), "poll-asha", 20, "Asha's question");
        signIn("user-ben-nw");
        PollsActivity screen = Robolectric.buildActivity(PollsActivity.class, new Intent(context(), PollsActivity.class)).setup().get();
        FeedListFragment polls = (FeedListFragment) screen.getSupportFragmentManager().findFragmentByTag("poll");
        waitFor("the polls", () -> CalronoDBToolsTest.nextFrame() && pollRow(polls, "Where to meet?") != null && pollRow(polls, "Asha's question") != null);
        // Only the owner gets the voters' section.
        assertEquals(android.view.View.GONE, pollRow(polls, "Asha's question").findViewById(R.id.voteDetailsSection).getVisibility());
        android.view.View section = pollRow(polls, "Where to meet?").findViewById(R.id.voteDetailsSection);
        assertEquals(android.view.View.VISIBLE, section.getVisibility());
        // A visible section can still have zero height, so the height check shows that it really
        // takes up room and can be tapped.
        assertTrue("a finger reaches the section", section.getHeight() > 0);
        section.performClick();
        Intent voters = nextStarted(screen);
        assertEquals(CalronoSearchActivity.class.getName(), voters.getComponent().getClassName());

        CalronoSearchActivity search = Robolectric.buildActivity(CalronoSearchActivity.class, voters).setup().get();
        androidx.recyclerview.widget.RecyclerView voted = search.pollVotedFragment.recyclerView;
        androidx.recyclerview.widget.RecyclerView notVoted = search.pollNotVotedFragment.recyclerView;
        // Exactly one voter is expected, while the not-voted list only has to be non-empty, since
        // its size depends on the account's members.
        waitFor("both lists", () -> CalronoDBToolsTest.nextFrame() && voted.getChildCount() == 1 && notVoted.getChildCount() > 0);
        assertTrue("a finger reaches the tabs", search.findViewById(R.id.tab).getHeight() > 0);
        assertEquals(java.util.Collections.singletonList("Asha Rao"), SearchTest.shown(voted, R.id.name));
        assertTrue(SearchTest.shown(notVoted, R.id.name).contains("Ben Okafor"));
        // The member who voted must not also show as not having voted.
        assertTrue(!SearchTest.shown(notVoted, R.id.name).contains("Asha Rao"));
    }
}
