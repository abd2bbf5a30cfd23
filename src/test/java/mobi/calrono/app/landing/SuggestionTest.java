package mobi.calrono.app.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** First login: the suggested people and channels (SuggestionActivity), then home. */
public class SuggestionTest extends HomeTestBase {

    /** The suggestion page showing people (true) or channels (false). */
    private SuggestionFragment page(SuggestionActivity activity, boolean people) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SuggestionFragment && ((SuggestionFragment) fragment).showUsers == people) {
                return (SuggestionFragment) fragment;
            }
        }
        throw new AssertionError("no page");
    }

    @Test
    public void followSuggestedPeopleAndChannelsThenReachHome() {
        String accountId = signIn("user-ben-nw");
        JSONObject channel = new JSONObject();
        AppHelper.putJsonValue(channel, "_id", "ch-news");
        AppHelper.putJsonValue(channel, "account", accountId);
        AppHelper.putJsonValue(channel, "name", "Company news");
        AppHelper.putJsonValue(channel, "followers", new JSONArray());
        server.store().add("channels", channel);

        // As LoginRedirectTask opens it on a first login.
        Intent open = new Intent(context(), SuggestionActivity.class);
        open.putExtra("accountDetailsDto", AppHelper.buildAccountPayload(context(), accountId).toString());
        SuggestionActivity suggestions = Robolectric.buildActivity(SuggestionActivity.class, open).setup().get();
        waitFor("the suggestions", () -> suggestions.loadingProgress.getVisibility() == View.GONE);
        layOut(suggestions.viewPager);

        SuggestionFragment people = page(suggestions, true);
        View asha = people.adapter.getView(0, null, people.listView);
        assertEquals("Asha Rao", ((TextView) asha.findViewById(R.id.tvName)).getText().toString());
        asha.findViewById(R.id.followButton).performClick();
        waitFor("the follow", () -> server.store().object("user_follows").optJSONArray("user-ben-nw") != null);
        assertEquals("user-asha-nw", server.store().object("user_follows").optJSONArray("user-ben-nw").optString(0));

        suggestions.doneText.performClick();
        assertEquals(1, suggestions.viewPager.getCurrentItem());
        SuggestionFragment channels = page(suggestions, false);
        View news = channels.adapter.getView(0, null, channels.listView);
        assertEquals("Company news", ((TextView) news.findViewById(R.id.tvName)).getText().toString());
        news.findViewById(R.id.followButton).performClick();
        waitFor("the channel follow", () -> server.store().find("channels", "_id", "ch-news").optJSONArray("followers").length() == 1);

        suggestions.doneText.performClick();
        Intent home = nextStarted(suggestions);
        assertEquals(CalronoLandingFragmentActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("calronoLandingPage", false));
        assertEquals(accountId, AppHelper.parseJsonObject(home.getStringExtra("accountDetailsDto")).optString("accountId"));
    }
}
