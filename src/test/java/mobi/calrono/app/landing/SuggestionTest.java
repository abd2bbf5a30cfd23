/*
 * Runs the first-login suggestion screen against the test server. Each test opens
 * SuggestionActivity with an account payload in its intent and waits for the loading spinner to
 * hide. It then taps follow buttons and the done text, and checks the server's stored records and
 * the adapters' items. Records are seeded or removed before the activity is built, because the
 * activity reads them when it loads. Taps on the done text move the pager forward a page, and the
 * tap on the last page starts home instead.
 */
package mobi.calrono.app.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** First login: the suggested people and channels (SuggestionActivity), then home. */
public class SuggestionTest extends HomeTestBase {

    /** The suggestion page showing people (true) or channels (false). */
    private SuggestionFragment page(SuggestionActivity activity, boolean people) {
        // Both the people and channels pages are SuggestionFragment instances told apart only by
        // showUsers, so every fragment the manager holds is checked and the first match is
        // returned.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SuggestionFragment && ((SuggestionFragment) fragment).showUsers == people) {
                return (SuggestionFragment) fragment;
            }
        }
        // An AssertionError fails the test as a plain assertion when the page is missing, rather
        // than as a null dereference later.
        throw new AssertionError("no page");
    }

    @Test
    public void followSuggestedPeopleAndChannelsThenReachHome() {
        String accountId = signIn("user-ben-nw");
        // An account without interests to pick (the seeded account has some).
        server.store().remove("feedSuggestions", "_id", "sg-interests");
        // The channel is owned by the signed-in account and starts with an empty followers array,
        // so the later wait can look for exactly one follower.
        JSONObject channel = new JSONObject();
        AppHelper.putJsonValue(channel, "_id", "ch-news");
        AppHelper.putJsonValue(channel, "account", accountId);
        AppHelper.putJsonValue(channel, "name", "Company news");
        AppHelper.putJsonValue(channel, "followers", new JSONArray());
        server.store().add("channels", channel);

        // As LoginRedirectTask opens it on a first login.
        Intent open = new Intent(context(), SuggestionActivity.class);
        // The payload goes in as a string under "accountDetailsDto", and the first test later
        // reads the same key off the home intent to compare its accountId.
        open.putExtra("accountDetailsDto", AppHelper.buildAccountPayload(context(), accountId).toString());
        SuggestionActivity suggestions = Robolectric.buildActivity(SuggestionActivity.class, open).setup().get();
        waitFor("the suggestions", () -> suggestions.loadingProgress.getVisibility() == View.GONE);
        // The pager is laid out before page() searches, so the fragments it hosts have been added
        // to the manager.
        layOut(suggestions.viewPager);

        SuggestionFragment people = page(suggestions, true);
        // A null convertView makes the adapter build a fresh row for position 0, which is enough
        // to read its name and click its button.
        View asha = people.adapter.getView(0, null, people.listView);
        assertEquals("Asha Rao", ((TextView) asha.findViewById(R.id.tvName)).getText().toString());
        asha.findViewById(R.id.followButton).performClick();
        // user_follows is one object keyed by the follower's id, holding an array of followed ids,
        // so the array appears only once the follow request has landed.
        waitFor("the follow", () -> server.store().object("user_follows").optJSONArray("user-ben-nw") != null);
        assertEquals("user-asha-nw", server.store().object("user_follows").optJSONArray("user-ben-nw").optString(0));

        // The first done tap moves from the people page (item 0) to the channels page (item 1).
        suggestions.doneText.performClick();
        assertEquals(1, suggestions.viewPager.getCurrentItem());
        SuggestionFragment channels = page(suggestions, false);
        View news = channels.adapter.getView(0, null, channels.listView);
        assertEquals("Company news", ((TextView) news.findViewById(R.id.tvName)).getText().toString());
        news.findViewById(R.id.followButton).performClick();
        // The channel follow is counted in the channel record's own followers array, which was
        // seeded empty, so one entry means one follow.
        waitFor("the channel follow", () -> server.store().find("channels", "_id", "ch-news").optJSONArray("followers").length() == 1);

        suggestions.doneText.performClick();
        // The second done tap leaves the last page, and nextStarted hands back the intent it
        // started.
        Intent home = nextStarted(suggestions);
        assertEquals(CalronoLandingFragmentActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("calronoLandingPage", false));
        assertEquals(accountId, AppHelper.parseJsonObject(home.getStringExtra("accountDetailsDto")).optString("accountId"));
    }

    @Test
    public void someoneAlreadyFollowedShowsAsFollowedAndATapUnfollows() {
        String accountId = signIn("user-ben-nw");
        // The follow is stored before the activity is built, so the suggestions load with the
        // first person already followed.
        AppHelper.putJsonValue(server.store().object("user_follows"), "user-ben-nw", new JSONArray().put("user-asha-nw"));
        Intent open = new Intent(context(), SuggestionActivity.class);
        open.putExtra("accountDetailsDto", AppHelper.buildAccountPayload(context(), accountId).toString());
        SuggestionActivity suggestions = Robolectric.buildActivity(SuggestionActivity.class, open).setup().get();
        waitFor("the suggestions", () -> suggestions.loadingProgress.getVisibility() == View.GONE);
        layOut(suggestions.viewPager);

        SuggestionFragment people = page(suggestions, true);
        assertTrue(people.adapter.items.optJSONObject(0).optBoolean("following"));
        people.adapter.getView(0, null, people.listView).findViewById(R.id.followButton).performClick();
        // A tap on a followed row unfollows: the server's array empties to length 0, and the
        // item's flag turns false.
        waitFor("the unfollow", () -> server.store().object("user_follows").optJSONArray("user-ben-nw").length() == 0);
        assertFalse(people.adapter.items.optJSONObject(0).optBoolean("following"));
    }

    @Test
    public void aSuggestionNeedsItsMinimumPicksAndThePicksReachTheServer() {
        // The account's interests are seeded (seed-home.json, "feedSuggestions").
        String accountId = signIn("user-ben-nw");
        Intent open = new Intent(context(), SuggestionActivity.class);
        open.putExtra("accountDetailsDto", AppHelper.buildAccountPayload(context(), accountId).toString());
        SuggestionActivity suggestions;
        // As on a device, the pager is drawn before the server answers (the server's endpoints wait for the store).
        synchronized (server.store()) {
            // The store's monitor is held while the activity is built and laid out, so this first
            // layout sees pages with no suggestions yet.
            suggestions = Robolectric.buildActivity(SuggestionActivity.class, open).setup().get();
            layOut(suggestions.viewPager);
        }
        waitFor("the suggestions", () -> suggestions.loadingProgress.getVisibility() == View.GONE);
        // A second layout after loading lets the pages that were first drawn empty show their
        // content.
        layOut(suggestions.viewPager);

        // With no interest picked, the done tap keeps the pager on item 0 and only shows the
        // minimum toast.
        suggestions.doneText.performClick();
        assertEquals(0, suggestions.viewPager.getCurrentItem());
        assertEquals("Minimum 1 Interests needs to be selected", ShadowToast.getTextOfLatestToast());

        // The interests page is a SuggestionFragment from another package, found by type, and the
        // loop keeps the last match.
        mobi.calrono.appsv2.SuggestionFragment tags = null;
        for (Fragment fragment : suggestions.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof mobi.calrono.appsv2.SuggestionFragment) {
                tags = (mobi.calrono.appsv2.SuggestionFragment) fragment;
            }
        }
        RecyclerView list = tags.getView().findViewById(R.id.tagsList);
        layOut(list);
        // Tapping the first tag row picks one interest, which meets the minimum of 1.
        list.getChildAt(0).performClick();
        // Three taps cross the three pages, and the third starts home, which the last assertion
        // checks.
        for (int page = 1; page <= 3; page++) {
            suggestions.doneText.performClick();
        }
        // Picks are stored as a suggestionPicks record keyed by suggestionId, with the user's id
        // and the picked tag ids in order.
        waitFor("the picks", () -> server.store().find("suggestionPicks", "suggestionId", "sg-interests") != null);
        JSONObject picks = server.store().find("suggestionPicks", "suggestionId", "sg-interests");
        assertEquals("user-ben-nw", picks.optString("userId"));
        assertEquals("v-sales", picks.optJSONArray("picks").optString(0));
        assertEquals(CalronoLandingFragmentActivity.class.getName(), nextStarted(suggestions).getComponent().getClassName());
    }
}
