/*
 * Checks a member's profile screen on Robolectric: its posts tab lists that member's posts newest
 * first, a drag collapses the header so the first post shows whole, event posts show their name
 * and RSVP, and the About tab's email and phone rows open mail and the dialer. UserProfileActivity
 * is built with the member's id in the "_id" extra. postsTab finds the feed fragment among the
 * activity's fragments, and texts reads its adapter's post texts. Both helpers tolerate a fragment
 * or list that does not exist yet, so they can sit inside waits.
 */
package mobi.calrono.app.feedsV2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.AppTestBase;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.newfeeds.NewFeedsFragment;
import mobi.calrono.app.newfeeds.WallTest;
import mobi.calrono.app.room.CalronoDBToolsTest;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.UserProfileActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** A profile feed: the posts tab of a member's profile (UserProfileActivity, as a member's row opens it) shows that member's posts. */
public class ProfileFeedTest extends AppTestBase {

    @Before
    public void freshDatabase() throws Exception {
        CalronoDBToolsTest.resetDatabase();
    }

    /**
     * Returns the first NewFeedsFragment attached to the activity, or null while none is attached.
     */
    static NewFeedsFragment postsTab(UserProfileActivity profile) {
        for (androidx.fragment.app.Fragment fragment : profile.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewFeedsFragment) {
                return (NewFeedsFragment) fragment;
            }
        }
        return null;
    }

    static List<String> texts(NewFeedsFragment feed) {
        List<String> out = new ArrayList<>();
        // Each link of the chain is null-checked, so texts(postsTab(profile)) returns an empty
        // list instead of throwing before the tab loads.
        if (feed != null && feed.adapter != null && feed.adapter.getCurrentList() != null) {
            for (BaseFeedsModel post : feed.adapter.getCurrentList()) {
                if (post != null && post.getText() != null) {
                    out.add(post.getText());
                }
            }
        }
        return out;
    }

    @Test
    public void aMembersProfileShowsThatMembersPosts() throws Exception {
        WallTest.addPost(this, server.store(), "post-asha-1", 10, "Quarter closed");
        // Only this post is given the signed-in user as owner; the two others keep addPost's
        // default owner, which is the member whose profile opens below.
        WallTest.addPost(this, server.store(), "post-ben", 20, "Ben's note").put("user", new JSONObject().put("_id", "user-ben-nw").put("name", "Ben Okafor"));
        WallTest.addPost(this, server.store(), "post-asha-2", 30, "Visiting the north office");
        signIn("user-ben-nw");

        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(context(), UserProfileActivity.class).putExtra("_id", "user-asha-nw")).setup().get();
        waitFor("the member's posts", () -> CalronoDBToolsTest.nextFrame() && texts(postsTab(profile)).size() == 2);
        // Seq 30 comes before seq 10, and the other owner's post is absent, so the tab filters by
        // member and orders by seq, highest first.
        assertEquals(java.util.Arrays.asList("Visiting the north office", "Quarter closed"), texts(postsTab(profile)));
        // A finger's drag up the posts collapses the header above the tabs under the toolbar: the first post's text then shows whole.
        androidx.recyclerview.widget.RecyclerView list = postsTab(profile).getView().findViewById(R.id.feedsList);
        waitFor("the first post's row", () -> CalronoDBToolsTest.nextFrame() && list.getChildCount() > 0);
        long down = android.os.SystemClock.uptimeMillis();
        // The drag starts at y=300 on the list itself, so the list's own scrolling handles it.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i <= 10; i++) {
            // Each of the ten moves goes up 10 px every 20 ms: move 10 is at y=300-100=200 and
            // t=200 ms, a 100 px drag in all.
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 20, android.view.MotionEvent.ACTION_MOVE, 100, 300 - i * 10, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 380, android.view.MotionEvent.ACTION_MOVE, 100, 200, 0)); // it rests, then lifts
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 400, android.view.MotionEvent.ACTION_UP, 100, 200, 0));
        // One frame is advanced so that the scroll and the header's collapse are applied before
        // measuring.
        CalronoDBToolsTest.nextFrame();
        android.view.View title = list.getChildAt(0).findViewById(R.id.tvTitle);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertEquals("Visiting the north office", ((TextView) title).getText().toString());
        // getGlobalVisibleRect is true and the visible height equals the view's full height only
        // when no part of the title is clipped, for example by the toolbar.
        org.junit.Assert.assertTrue(title.getGlobalVisibleRect(shown) && title.getHeight() > 0 && shown.height() == title.getHeight());
    }

    /** An event among a member's posts shows as a card whose name and RSVP have room on the phone's screen. */
    @Test
    public void anEventAmongAMembersPostsShowsItsNameAndRsvp() throws Exception {
        // The event's owner is set to the member whose profile opens, so it belongs in that
        // member's posts tab.
        EventsTest.addEvent(server.store(), "ev-offsite", 10, "Team offsite", 5).put("user", new JSONObject().put("_id", "user-asha-nw").put("name", "Asha Rao"))
                .put("location", new JSONObject().put("name", "Lake house").put("address", "Shore road"));
        signIn("user-ben-nw");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(context(), UserProfileActivity.class).putExtra("_id", "user-asha-nw")).setup().get();
        waitFor("the member's event", () -> CalronoDBToolsTest.nextFrame() && postsTab(profile) != null && postsTab(profile).adapter != null
                && postsTab(profile).adapter.getCurrentList() != null && !postsTab(profile).adapter.getCurrentList().isEmpty());
        androidx.recyclerview.widget.RecyclerView list = postsTab(profile).getView().findViewById(R.id.feedsList);
        waitFor("the event's card", () -> CalronoDBToolsTest.nextFrame() && list.getChildCount() > 0);
        android.view.View card = list.getChildAt(0);
        assertEquals("Team offsite", ((TextView) card.findViewById(R.id.eventName)).getText().toString());
        // Height checks show that the event's name and RSVP status really have room, not just that
        // the views exist.
        org.junit.Assert.assertTrue(card.findViewById(R.id.eventName).getHeight() > 0);
        org.junit.Assert.assertTrue(card.findViewById(R.id.txt_yourEventStatus).getHeight() > 0);
    }

    @Test
    public void aMembersProfileHasAnAboutTabWhoseEmailAndPhoneOpenMailAndTheDialer() throws Exception {
        signIn("user-ben-nw");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(context(), UserProfileActivity.class).putExtra("_id", "user-asha-nw")).setup().get();
        androidx.viewpager.widget.ViewPager pager = profile.findViewById(R.id.viewpager);
        // Posts, About, then the account's seeded interests.
        waitFor("the profile's tabs", () -> CalronoDBToolsTest.nextFrame() && pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("About", pager.getAdapter().getPageTitle(1).toString());
        pager.setCurrentItem(1);
        // The About page's list is read through the pager's adapter, because the About fragment is
        // not looked up by tag.
        androidx.recyclerview.widget.RecyclerView list = ((AboutFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(1)).list;
        // The two detail rows expected are email first and phone second.
        waitFor("the details", () -> CalronoDBToolsTest.nextFrame() && list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getChildCount());
        assertEquals("Email", ((TextView) list.getChildAt(0).findViewById(R.id.lbl)).getText().toString());
        assertEquals("asha.rao@northwind.example", ((TextView) list.getChildAt(0).findViewById(R.id.val)).getText().toString());

        list.getChildAt(0).findViewById(R.id.icon).performClick();
        Intent mail = org.robolectric.Shadows.shadowOf(profile).getNextStartedActivity();
        // The email icon starts a chooser, so the address is read from the inner intent in
        // EXTRA_INTENT, from the first entry of its EXTRA_EMAIL array.
        assertEquals("asha.rao@northwind.example", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        list.getChildAt(1).findViewById(R.id.icon).performClick();
        // The phone icon starts the dialer with a tel: URI built from the member's number.
        assertEquals("tel:9876543210", org.robolectric.Shadows.shadowOf(profile).getNextStartedActivity().getData().toString());
    }
}
