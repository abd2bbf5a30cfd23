package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.room.CalronoDBToolsTest;
import mobi.calrono.app.svasa.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Job: the suggestion picker (SelectSuggestionActivity) of one's own profile's interests tab. */
public class ProfileInterestTest extends AppsTestBase {

    /** The profile shows the stored copy first; a copy left by an earlier test would hide the server's tabs. */
    @Before
    public void freshDatabase() throws Exception {
        CalronoDBToolsTest.resetDatabase();
    }

    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2400);
    }

    /** The profile's interests tab (the third), once shown. */
    static UserInterestFragment interestTab(UserProfileActivity profile) {
        if (profile.viewPager.getAdapter() == null || profile.viewPager.getAdapter().getCount() < 3) {
            return null;
        }
        profile.viewPager.setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        UserInterestFragment tab = null;
        for (Fragment fragment : profile.getSupportFragmentManager().getFragments()) {
            tab = fragment instanceof UserInterestFragment && fragment.getView() != null ? (UserInterestFragment) fragment : tab;
        }
        return tab;
    }

    @Test
    public void twoInterestsArePickedOnOnesOwnProfileAndSaved() {
        // The account's interests are seeded as the backend holds them (seed-home.json, "feedSuggestions").
        signIn("user-ben-nw");
        // As UserProfileTest opens it (the member directory's row: "_id").
        Intent intent = new Intent(context(), UserProfileActivity.class).putExtra("_id", "user-ben-nw");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        waitFor("the interests tab", () -> interestTab(profile) != null);
        UserInterestFragment tab = interestTab(profile);
        layOut(tab.suggestionList);
        tab.suggestionList.getChildAt(0).findViewById(R.id.text).performClick();

        ShadowActivity.IntentForResult open = shadowOf(profile).getNextStartedActivityForResult();
        SelectSuggestionActivity picker = Robolectric.buildActivity(SelectSuggestionActivity.class, open.intent).setup().get();
        RecyclerView chips = picker.findViewById(R.id.tagsList);
        waitFor("the options", () -> chips.getAdapter().getItemCount() == 3);
        layOut(chips);
        // Each chip has its own room; a third pick past the account's maximum of 2 is refused.
        chips.getChildAt(0).performClick();
        chips.getChildAt(1).performClick();
        chips.getChildAt(2).performClick();
        assertEquals("Maximum of 2 Allowed", ShadowToast.getTextOfLatestToast());
        ((Toolbar) picker.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_done).getActionView()
                .findViewById(R.id.menuItemText).performClick();
        waitFor("the pick on the server", () -> server.store().find("suggestionPicks", "suggestionId", "sg-interests") != null);
        assertEquals("[\"v-sales\",\"v-ops\"]", server.store().find("suggestionPicks", "suggestionId", "sg-interests").optJSONArray("picks").toString());

        shadowOf(profile).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        layOut(tab.suggestionList);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("Sales", ((TextView) tab.suggestionList.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals("Operations", ((TextView) tab.suggestionList.getChildAt(1).findViewById(R.id.text)).getText().toString());
        assertEquals(3, tab.suggestionList.getAdapter().getItemCount());

        // Opened again, the profile shows the saved pick (its stored copy first, then the server's answer).
        UserProfileActivity again = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        waitFor("the saved pick", () -> interestTab(again) != null && "Sales".equals(interestTab(again).values.optJSONObject(0).optString("name")));
    }
}
