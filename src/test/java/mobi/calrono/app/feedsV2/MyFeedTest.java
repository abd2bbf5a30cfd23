/*
 * Checks the screen that lists only the signed-in user's own posts, running on Robolectric against
 * a fake server store. Each test resets the local database, seeds the store, signs in, and builds
 * MyFeedsActivity with an account payload built from the signed-in account. It then waits until
 * the fragment's adapter holds posts or its view model reports a status. The texts helper reads
 * the shown post texts from the adapter's current list in list order.
 */
package mobi.calrono.app.feedsV2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.AppTestBase;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.newfeeds.WallTest;
import mobi.calrono.app.room.CalronoDBToolsTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** My feed (MyFeedsActivity, opened from home's post card): the signed-in user's own posts, through NewFeedsFragment. */
public class MyFeedTest extends AppTestBase {

    @Before
    public void freshDatabase() throws Exception {
        // Resetting before every test keeps rows cached by an earlier test out of this feed.
        CalronoDBToolsTest.resetDatabase();
    }

    @Test
    public void myFeedShowsOnlyMyPosts() throws Exception {
        // Only this post's owner is set to the id that signs in next; the other post keeps
        // addPost's own owner, so the single-item assertion shows that the feed filters by owner.
        WallTest.addPost(this, server.store(), "post-mine", 10, "My first post").put("user", new JSONObject().put("_id", "user-ben-nw").put("name", "Ben Okafor"));
        WallTest.addPost(this, server.store(), "post-asha", 20, "Asha's post");
        String accountId = signIn("user-ben-nw");

        Intent intent = new Intent(context(), MyFeedsActivity.class)
                .putExtra("accountDetailsDto", AppHelper.buildAccountPayload(context(), accountId).toString());
        MyFeedsActivity feed = Robolectric.buildActivity(MyFeedsActivity.class, intent).setup().get();
        // The null checks come first, so the condition stays false rather than throwing until the
        // fragment has created its adapter and list.
        waitFor("my posts", () -> CalronoDBToolsTest.nextFrame() && feed.feedsFragment.adapter != null
                && feed.feedsFragment.adapter.getCurrentList() != null && !texts(feed).isEmpty());
        assertEquals(java.util.Collections.singletonList("My first post"), texts(feed));
    }

    /** Offline, my feed's request fails: the load ends and its spinner stops. */
    @Test
    public void aFailedLoadStopsTheSpinner() throws Exception {
        String accountId = signIn("user-ben-nw");
        Intent intent = new Intent(context(), MyFeedsActivity.class)
                .putExtra("accountDetailsDto", AppHelper.buildAccountPayload(context(), accountId).toString());
        // The property is set after the intent is built and before the activity starts, so its
        // first request already runs offline; the finally block clears it so later tests get the
        // network back.
        System.setProperty("calrono.network.off", "true");
        try {
            MyFeedsActivity feed = Robolectric.buildActivity(MyFeedsActivity.class, intent).setup().get();
            // The status becomes "loaded" even though the request fails, so this wait ends when
            // loading has finished, not when it has succeeded.
            waitFor("the failed load", () -> CalronoDBToolsTest.nextFrame() && "loaded".equals(feed.feedsFragment.viewModel.status.getValue()));
            // Idling the main looper for 200 ms lets delayed UI work posted by the failed load run
            // before the refreshing flag is read.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            org.junit.Assert.assertFalse(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) feed.feedsFragment.getView()
                    .findViewById(mobi.calrono.app.svasa.R.id.swipe_refresh_layout)).isRefreshing());
        } finally {
            System.clearProperty("calrono.network.off");
        }
    }

    static List<String> texts(MyFeedsActivity feed) {
        List<String> out = new ArrayList<>();
        for (BaseFeedsModel post : feed.feedsFragment.adapter.getCurrentList()) {
            // Null entries and posts without text are skipped, so items of other kinds add nothing
            // to the list.
            if (post != null && post.getText() != null) {
                out.add(post.getText());
            }
        }
        return out;
    }
}
