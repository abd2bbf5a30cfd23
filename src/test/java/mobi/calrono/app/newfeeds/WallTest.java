/*
 * Drives the home screen's feed tab under Robolectric against the test server that AppTestBase
 * provides, and checks what reaches the server's store, what Room keeps and what the rows show.
 * Each test seeds posts, polls, groups or events into server.store() before signing in, so the
 * tab's first fetch already contains them. It then builds the landing activity with homeIntent,
 * opens the tab with openFeedTab, and waits for rows with waitFor plus
 * CalronoDBToolsTest.nextFrame. The helpers rowShowing, scrolledTo and card find rows by scrolling
 * each adapter position into sight. Activities started for a result are built by hand, and their
 * results are handed back with receiveResult.
 */
package mobi.calrono.app.newfeeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.AppTestBase;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.landing.CalronoLandingFragmentActivity;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.room.CalronoDBToolsTest;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The home screen's feed tab (newfeeds FeedsFragment): the paged wall from the server, kept in Room. */
public class WallTest extends AppTestBase {

    /**
     * Runs before every test. Room is shared across tests in the same process, so without this
     * reset posts stored by an earlier test would appear as the wall's stored page and change the
     * rows and the counts the tests expect.
     */
    @Before
    public void freshDatabase() throws Exception {
        // The reset happens before signIn and before the tab opens, so any stored page the wall
        // reads comes only from what the current test does.
        CalronoDBToolsTest.resetDatabase();
    }

    /** Adds a text post of the account to the server's store. */
    public static JSONObject addPost(AppTestBase test, mobi.calrono.server.Store store, String id, long seq, String text) throws Exception {
        // Builds a text post with seq_id as the decimal string of seq (for example 200 gives
        // "200"), a fixed account id, a fixed author and an empty liked_by array. The test
        // argument is not read here.
        JSONObject post = new JSONObject().put("_id", id).put("seq_id", String.valueOf(seq)).put("type", "post")
                .put("account_id", "acc-northwind").put("text", text).put("createdAt", "2026-12-01T10:00:00.000Z")
                .put("user", new JSONObject().put("_id", "user-asha-nw").put("name", "Asha Rao"))
                .put("liked_by", new org.json.JSONArray());
        // The post is added and then returned, so callers chain put calls on it to add fields such
        // as comment_count, videos, docs, images, postedIn or a different user.
        store.add("posts", post);
        return post;
    }

    /** The intent OpenHomeOrLoginTask builds for the signed-in account. */
    static android.content.Intent homeIntent(String accountId) {
        // Marks the intent as the landing page and carries the account payload that AppHelper
        // builds for the signed-in account, as a JSON string. signIn must run first so that the
        // returned account id exists.
        return new android.content.Intent(context(), CalronoLandingFragmentActivity.class).putExtra("calronoLandingPage", true)
                .putExtra("accountDetailsDto", mobi.calrono.app.core.AppHelper.buildAccountPayload(context(), accountId).toString());
    }

    /**
     * Builds a fresh controller the caller never sees. Tests that later need to read activities
     * the home screen started, or to hand results back to it, build their own controller and call
     * the other overload.
     */
    static FeedsFragment openFeedTab(String accountId) {
        return openFeedTab(Robolectric.buildActivity(CalronoLandingFragmentActivity.class, homeIntent(accountId)));
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist before the
     * tab is clicked.
     */
    static FeedsFragment openFeedTab(ActivityController<CalronoLandingFragmentActivity> controller) {
        // setup() on the controller is called once here; callers pass a controller that has not
        // yet been set up.
        CalronoLandingFragmentActivity home = controller.setup().get();
        // Clicking the tab is what adds the feed fragment; it is looked up only after the click.
        home.findViewById(R.id.tab_feeds).performClick();
        // Scans the attached fragments and returns the first one that is a FeedsFragment.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FeedsFragment) {
                return (FeedsFragment) f;
            }
        }
        // Reached when the click added no FeedsFragment, so the test fails here rather than later
        // on a null.
        throw new AssertionError("no feed tab");
    }

    /**
     * Collects the text of each entry in the adapter's current list, in list order.
     */
    static List<String> texts(FeedsFragment feeds) {
        List<String> out = new ArrayList<>();
        // getCurrentList can be null before the first list arrives; the result is then empty.
        if (feeds.adapter.getCurrentList() != null) {
            for (Object item : feeds.adapter.getCurrentList()) {
                // Skips null entries and entries whose text is null, such as the new-post card.
                // The result therefore holds post texts only, and its index can differ from the
                // adapter position.
                if (item != null && ((BaseFeedsModel) item).getText() != null) {
                    out.add(((BaseFeedsModel) item).getText());
                }
            }
        }
        // For example, posts with seq 200 and 100 give ["Team lunch on Friday", "Quarterly results
        // are out"]. The first test expects the higher seq first.
        return out;
    }

    /** The comment count Room holds for the text post (-1 when it is not stored). */
    static int storedCommentCount(String postId) {
        // Room queries are run through CalronoDBToolsTest.offMain, because Room by default refuses
        // queries on the main thread.
        try {
            // Reads all text posts of the fixed account and returns the first one whose id
            // matches. Its comment count is returned, or -1 when no stored post has that id.
            return CalronoDBToolsTest.offMain(() -> CalronoDBTools.getInstance(context()).getPostDao().getTextPosts("acc-northwind").stream()
                    .filter(p -> postId.equals(p.getId())).map(p -> p.getComment_count()).findFirst().orElse(-1));
        } catch (Exception e) {
            // Checked exceptions become AssertionError, so waitFor lambdas can call this without a
            // try block.
            throw new AssertionError(e);
        }
    }

    /** The wall row that shows the text, scrolled into sight (the list is 284px high here: the card above can fill it), or null. */
    static android.view.View rowWith(FeedsFragment feeds, String text) {
        // Matches the title view only, so rows whose text sits in a different view, such as polls
        // or events, need rowShowing with their own id.
        return rowShowing(feeds, R.id.tvTitle, text);
    }

    /** The wall row whose view shows the text, scrolled into sight, or null. */
    static android.view.View rowShowing(FeedsFragment feeds, int id, String text) {
        // Only rows near the visible part of the short list are attached as children. Each
        // position is therefore scrolled to in turn, and the attached children are searched after
        // every scroll.
        for (int i = 0; i < feeds.adapter.getItemCount(); i++) {
            // The scroll is only requested here; the layout that attaches the row happens on the
            // next frame.
            feeds.recyclerView.scrollToPosition(i);
            // Runs a frame so the RecyclerView lays out the scrolled-to position before its
            // children are read.
            CalronoDBToolsTest.nextFrame();
            // Every attached child is checked, not only the one at position i, because several
            // rows can be attached at once.
            for (int c = 0; c < feeds.recyclerView.getChildCount(); c++) {
                // Children are read back from the RecyclerView after each scroll, since a bound
                // row can move to a different child view.
                android.view.View row = feeds.recyclerView.getChildAt(c);
                // Rows whose layout lacks this id return null from findViewById and are skipped.
                android.widget.TextView shown = row.findViewById(id);
                // The match is on the exact full text; a row that only contains the text does not
                // match.
                if (shown != null && text.equals(shown.getText().toString())) {
                    // Returns the first matching row. It is scrolled into sight, so a click on it
                    // reaches a laid-out view.
                    return row;
                }
            }
        }
        // No position showed the text, for example because the list has not arrived yet. Callers
        // retry through waitFor or scrolledTo.
        return null;
    }

    /** The wall's first row, the new-post card, scrolled back into sight. */
    static android.view.View card(FeedsFragment feeds) {
        // After an earlier scroll the card may be detached, so the list is first scrolled back to
        // position 0.
        feeds.recyclerView.scrollToPosition(0);
        // The frame lets layout attach position 0 before child 0 is read.
        CalronoDBToolsTest.nextFrame();
        // With the list at the top, the first attached child is the card.
        return feeds.recyclerView.getChildAt(0);
    }

    /**
     * Covers loading the wall, liking a post, sharing it, storing it in Room, and then showing it
     * from Room with the server stopped.
     */
    @Test
    public void wallShowsServerPostsLikeIsKeptInRoomAndShownAfterARestartOffline() throws Exception {
        // Post seq 100 is seeded before post seq 200; the wall is expected to list seq 200 first.
        addPost(this, server.store(), "post-a", 100, "Quarterly results are out");
        addPost(this, server.store(), "post-b", 200, "Team lunch on Friday");
        // Signing in happens after seeding, so the first fetch returns both posts.
        String accountId = signIn("user-ben-nw");

        // The controller is kept so the activity can later be torn down and its started activities
        // read.
        ActivityController<CalronoLandingFragmentActivity> first = Robolectric.buildActivity(CalronoLandingFragmentActivity.class, homeIntent(accountId));
        // The overload taking a controller is used so that controller stays in the test's hands.
        FeedsFragment feeds = openFeedTab(first);
        // nextFrame runs first in each poll so the adapter's new list is laid out before rows are
        // searched.
        waitFor("the wall's rows", () -> CalronoDBToolsTest.nextFrame() && rowWith(feeds, "Team lunch on Friday") != null);
        // Compares texts only; the card and other entries without text are left out by texts().
        assertEquals(java.util.Arrays.asList("Team lunch on Friday", "Quarterly results are out"), texts(feeds));
        // Checks the retry button's visibility only after the online page has already shown up in
        // the rows.
        assertEquals(android.view.View.GONE, feeds.retryButton.getVisibility()); // shown only when the online page differs from the stored one
        // The pages loaded so far are stored first (their saves run in the background), so none of them
        // lands over the like.
        java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        // Counts consecutive polls that found the AsyncTask pool idle. The array lets the lambda
        // update the count.
        int[] quiet = {0};
        // A poll raises the count only when no task is active and none is queued; any busy poll
        // resets it to 0. Five idle polls in a row are required, so idle, idle, busy, then five
        // idle polls passes on the eighth poll.
        waitFor("the loaded pages stored", () -> CalronoDBToolsTest.nextFrame()
                && (quiet[0] = tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() ? quiet[0] + 1 : 0) >= 5);

        // The row is looked up again right before the click, because it may be bound to a
        // different child view than before.
        rowWith(feeds, "Team lunch on Friday").findViewById(R.id.ivLike).performClick();
        // Waits until the server's liked_by array for the post contains the signed-in user's id,
        // which shows the like request has landed.
        waitFor("the like on the server", () -> CalronoDBToolsTest.nextFrame() && server.store().find("posts", "_id", "post-b").optJSONArray("liked_by").toString().contains("user-ben-nw"));
        // The like count reads "1" because liked_by started empty and this user is the only one
        // who liked.
        assertEquals("1", ((android.widget.TextView) rowWith(feeds, "Team lunch on Friday").findViewById(R.id.tvLike)).getText().toString());
        // Share sends the post's link, which the server answers with the post.
        rowWith(feeds, "Team lunch on Friday").findViewById(R.id.share).performClick();
        // The share click starts a chooser. The intent inside its EXTRA_INTENT carries the post's
        // link as EXTRA_TEXT.
        Intent shared = org.robolectric.Shadows.shadowOf(first.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The link is opened directly over HTTP against the running test server, outside the app's
        // own code.
        java.net.HttpURLConnection link = (java.net.HttpURLConnection) new java.net.URL(shared.getStringExtra(Intent.EXTRA_TEXT)).openConnection();
        try (java.io.InputStream in = link.getInputStream()) {
            // The server answers with JSON whose result object holds the post; its text must match
            // the shared row.
            assertEquals("Team lunch on Friday", new JSONObject(new String(in.readAllBytes(), "UTF-8")).optJSONObject("result").optString("text"));
        }
        // Waits until Room holds exactly the two posts and the liked post is stored with its liked
        // flag set.
        waitFor("the wall's posts and the like kept in Room", () -> {
            try {
                // Queries Room off the main thread inside the poll, so the check runs again until
                // the background save has landed.
                java.util.List<mobi.calrono.app.feedsV2.models.TextPostModel> posts = CalronoDBToolsTest.offMain(() -> CalronoDBTools.getInstance(context()).getPostDao().getTextPosts("acc-northwind"));
                return posts.size() == 2 && posts.stream().anyMatch(post -> post.getId().equals("post-b") && post.getLiked());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Tears the first activity all the way down, so the next open starts a new fragment and a
        // new view model.
        first.pause().stop().destroy();

        // With the server stopped, the second open can only show what Room kept.
        server.stop();
        // Opens the tab again through the overload that builds its own controller.
        FeedsFragment again = openFeedTab(accountId);
        // Waits until the stored post appears, since Room is read asynchronously.
        waitFor("the stored posts on the wall", () -> CalronoDBToolsTest.nextFrame() && rowWith(again, "Team lunch on Friday") != null);
        // The second open shows the same rows in the same order as the online load did.
        assertEquals(java.util.Arrays.asList("Team lunch on Friday", "Quarterly results are out"), texts(again));
        // Index 1 is used because the current list's first entry is the card, which has no text;
        // the liked post is therefore at 1.
        assertTrue(((BaseFeedsModel) again.adapter.getCurrentList().get(1)).getLiked());
    }

    /**
     * Deleting your own post: the overflow menu's delete item, then the confirm dialog, then the
     * server removes the post.
     */
    @Test
    public void myOwnPostIsDeletedFromItsMenuAfterConfirming() throws Exception {
        // An author other than the signed-in user, whose post must survive the delete.
        addPost(this, server.store(), "post-asha", 100, "Asha's news");
        // Sets the post's author to the signed-in user, so the row's menu treats it as the user's
        // own post.
        addPost(this, server.store(), "post-mine", 200, "My old post").put("user", new JSONObject().put("_id", "user-ben-nw").put("name", "Ben Okafor"));
        String accountId = signIn("user-ben-nw");
        FeedsFragment feeds = openFeedTab(accountId);
        // Waits for the user's own post to be laid out before opening its menu.
        waitFor("the wall's rows", () -> CalronoDBToolsTest.nextFrame() && rowWith(feeds, "My old post") != null);

        // The overflow click opens a popup menu, which Robolectric records as the latest popup.
        rowWith(feeds, "My old post").findViewById(R.id.overflow_menu).performClick();
        // Triggers the delete item directly through the popup's menu, without drawing the popup.
        org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.item_delete, 0);
        // FeedUtils.currentDialog is a static field, so the wait reads whichever dialog was shown
        // last.
        waitFor("the confirmation", () -> mobi.calrono.app.feeds.FeedUtils.currentDialog != null && mobi.calrono.app.feeds.FeedUtils.currentDialog.isShowing());
        // btDone is the confirm button; the delete request is sent only after it is clicked.
        mobi.calrono.app.feeds.FeedUtils.currentDialog.findViewById(R.id.btDone).performClick();
        // The post with the user's own id must disappear from the server's store.
        waitFor("the post gone from the server", () -> CalronoDBToolsTest.nextFrame() && server.store().find("posts", "_id", "post-mine") == null);
        // The delete removes only the chosen post.
        assertTrue(server.store().find("posts", "_id", "post-asha") != null);
    }

    /**
     * Covers a comment sent from the comments screen opened from a row, and the row's count that
     * follows from the screen's result.
     */
    @Test
    public void aCommentFromTheWallReachesTheServerAndTheRowsCount() throws Exception {
        // comment_count 0 makes the stored count known before the comment, so the later wait can
        // check for 0.
        addPost(this, server.store(), "post-a", 100, "Quarterly results are out").put("comment_count", 0);
        // Signs in after seeding, so the post is on the first page.
        String accountId = signIn("user-ben-nw");
        // A controller is kept so the comments screen's result can be handed back to this
        // activity.
        ActivityController<CalronoLandingFragmentActivity> controller = Robolectric.buildActivity(CalronoLandingFragmentActivity.class, homeIntent(accountId));
        FeedsFragment feeds = openFeedTab(controller);
        waitFor("the wall's rows", () -> CalronoDBToolsTest.nextFrame() && rowWith(feeds, "Quarterly results are out") != null);
        // The wall settles on its list (the stored or the online one, decided once the online page is in)
        // with the post kept in Room; the comment count goes to the row model that list shows.
        waitFor("the wall's list and its post in Room", () -> "1".equals(feeds.viewModel.initialOnlineDataLoaded.getValue())
                && CalronoDBToolsTest.nextFrame() && feeds.adapter.getCurrentList() == feeds.viewModel.feeds.getValue() && storedCommentCount("post-a") == 0);

        // The comment icon starts the comments screen for a result.
        rowWith(feeds, "Quarterly results are out").findViewById(R.id.ivFeedComment).performClick();
        // A one-element array lets the waitFor lambda keep the started intent.
        org.robolectric.shadows.ShadowActivity.IntentForResult[] started = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        waitFor("the comments screen", () -> CalronoDBToolsTest.nextFrame()
                && (started[0] = org.robolectric.Shadows.shadowOf(controller.get()).getNextStartedActivityForResult()) != null);
        // The started intent must name the comments activity.
        assertEquals(mobi.calrono.app.feeds.FeedCommentsActivity.class.getName(), started[0].intent.getComponent().getClassName());

        // The comments screen is built by hand from the intent the wall started, because
        // Robolectric does not launch it on its own.
        mobi.calrono.app.feeds.FeedCommentsActivity comments = Robolectric.buildActivity(mobi.calrono.app.feeds.FeedCommentsActivity.class, started[0].intent).setup().get();
        // The screen's first load sets its count to the server's total: a comment sent before that
        // answer lands is left out of the count, so the comments are loaded first, as a user sees them.
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout loading = comments.findViewById(R.id.swipe_refresh_layout);
        // The comments are loaded once the refresh spinner stops.
        waitFor("the post's comments", () -> !loading.isRefreshing());
        android.widget.EditText text = comments.findViewById(R.id.commentText);
        // The text is set in the box before Send is clicked.
        text.setText("Great quarter");
        comments.findViewById(R.id.sendButton).performClick();
        // The comment shows up in the server's post_comments collection once the send completes.
        waitFor("the comment on the server", () -> server.store().find("post_comments", "comment", "Great quarter") != null);
        // The comment is stored against the post the row showed.
        assertEquals("post-a", server.store().find("post_comments", "comment", "Great quarter").optString("post_id"));
        // The text box empties after a send that succeeded.
        waitFor("the sent text to clear", () -> CalronoDBToolsTest.nextFrame() && text.getText().length() == 0);
        // The toolbar title counts the comment just sent on top of the server's total of 0.
        assertEquals("Comments (1)", String.valueOf(((androidx.appcompat.widget.Toolbar) comments.findViewById(R.id.tool_bar)).getTitle()));
        // Going back sets the screen's result, which the next line reads.
        comments.onBackPressed();
        // Robolectric does not pass results between activities that were built separately, so the
        // result code and intent are handed to the home activity by hand.
        org.robolectric.Shadows.shadowOf(controller.get()).receiveResult(started[0].intent, org.robolectric.Shadows.shadowOf(comments).getResultCode(),
                org.robolectric.Shadows.shadowOf(comments).getResultIntent());
        // The row's comment count changes to "1" only after the result is received.
        waitFor("the row's comment count", () -> CalronoDBToolsTest.nextFrame() && rowWith(feeds, "Quarterly results are out") != null
                && "1".equals(((android.widget.TextView) rowWith(feeds, "Quarterly results are out").findViewById(R.id.tvComment)).getText().toString()));
    }

    /**
     * Covers a post refused while offline and then accepted online, and checks that Room keeps the
     * post with the server's id.
     */
    @Test
    public void aPostIsRefusedOfflineThenSentOnlineAndKeptOnTheWall() throws Exception {
        // The wall needs at least one post row so the test can wait for it to load.
        addPost(this, server.store(), "post-a", 100, "Quarterly results are out");
        String accountId = signIn("user-ben-nw");
        ActivityController<CalronoLandingFragmentActivity> controller = Robolectric.buildActivity(CalronoLandingFragmentActivity.class, homeIntent(accountId));
        FeedsFragment feeds = openFeedTab(controller);
        // Waits until the wall has loaded before the card is clicked.
        waitFor("the wall's rows", () -> CalronoDBToolsTest.nextFrame() && rowWith(feeds, "Quarterly results are out") != null);

        // The wall's first row is the new-post card; it opens the composer.
        card(feeds).findViewById(R.id.content).performClick();
        // The card starts the composer for a result.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = org.robolectric.Shadows.shadowOf(controller.get()).getNextStartedActivityForResult();
        // The composer must be NewPostActivity.
        assertEquals(mobi.calrono.appsv2.NewPostActivity.class.getName(), started.intent.getComponent().getClassName());
        // The composer is built from the started intent so it receives the same extras.
        mobi.calrono.appsv2.NewPostActivity compose = Robolectric.buildActivity(mobi.calrono.appsv2.NewPostActivity.class, started.intent).setup().get();
        ((android.widget.EditText) compose.findViewById(R.id.postText)).setText("Offsite photos are up");
        // The post button is the menuItemText view inside the done item's action view, not the
        // menu item itself.
        android.view.View post = ((androidx.appcompat.widget.Toolbar) compose.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_done)
                .getActionView().findViewById(R.id.menuItemText);

        // The system connectivity service is shadowed so the test can switch the network off.
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) context().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Saves the current network so it can be restored after the offline click.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see no connection.
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        // Clicks post while offline.
        post.performClick();
        // The refusal shows the network_conn_problems toast.
        assertEquals(compose.getString(R.string.network_conn_problems), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The composer stays open, so the user's text is not lost.
        assertTrue(!compose.isFinishing());
        // Runs a frame so any request that did start would have had a chance to reach the server.
        CalronoDBToolsTest.nextFrame();
        // Nothing reaches the server while the app sees no connection.
        assertTrue(server.store().find("posts", "text", "Offsite photos are up") == null);

        // Restores the saved network before the second click.
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
        // Clicks post again, now online.
        post.performClick();
        // Online, the click finishes the composer.
        assertTrue(compose.isFinishing());
        // Hands the composer's result back to the home activity, as the composer return would.
        org.robolectric.Shadows.shadowOf(controller.get()).receiveResult(started.intent, org.robolectric.Shadows.shadowOf(compose).getResultCode(),
                org.robolectric.Shadows.shadowOf(compose).getResultIntent());
        // Waits for the post to reach the server.
        waitFor("the post on the server", () -> CalronoDBToolsTest.nextFrame() && server.store().find("posts", "text", "Offsite photos are up") != null);
        // The post must be stored in Room with a non-null id, which it gets from the server's
        // answer.
        waitFor("the post kept in Room with the server's id", () -> {
            try {
                // Matches on text and a non-null id.
                return CalronoDBToolsTest.offMain(() -> CalronoDBTools.getInstance(context()).getPostDao().getTextPosts("acc-northwind").stream()
                        .anyMatch(p -> "Offsite photos are up".equals(p.getText()) && p.getId() != null));
            } catch (Exception e) {
                // Wraps checked exceptions so the wait's lambda compiles.
                throw new AssertionError(e);
            }
        });
    }

    /**
     * Covers the people suggested after "@" in the composer and the tag saved with the post.
     */
    @Test
    public void aPersonTaggedInTheComposerGoesWithThePost() throws Exception {
        // With no posts seeded, the wall shows only the card.
        String accountId = signIn("user-ben-nw");
        ActivityController<CalronoLandingFragmentActivity> controller = Robolectric.buildActivity(CalronoLandingFragmentActivity.class, homeIntent(accountId));
        FeedsFragment feeds = openFeedTab(controller);
        // Waits until at least one child is attached; that first child is the card.
        waitFor("the new-post card", () -> CalronoDBToolsTest.nextFrame() && feeds.recyclerView.getChildCount() > 0);
        // The card's content area opens the composer.
        feeds.recyclerView.getChildAt(0).findViewById(R.id.content).performClick();
        // visible() attaches the composer's window, so isShown() on the suggestions can return
        // true.
        mobi.calrono.appsv2.NewPostActivity compose = Robolectric.buildActivity(mobi.calrono.appsv2.NewPostActivity.class,
                org.robolectric.Shadows.shadowOf(controller.get()).getNextStartedActivityForResult().intent).setup().visible().get();
        // The author line shows the poster's picture, here the initial of a user with none.
        assertEquals("B", ((android.widget.TextView) compose.findViewById(R.id.profileSec).findViewById(R.id.defText)).getText().toString());
        // Typed as a keyboard does: "@" and the start of a name ask the server for people to tag.
        android.widget.EditText text = compose.findViewById(R.id.postText);
        // Focus is requested so typed text reaches a focused field, as with a keyboard.
        text.requestFocus();
        // Appends one character at a time with the cursor at the end, so each change is seen on
        // its own.
        for (char c : "Thanks @As".toCharArray()) {
            // Appends to the existing Editable rather than calling setText.
            text.getText().append(String.valueOf(c));
            // Keeps the cursor at the end after each character.
            text.setSelection(text.length());
        }
        // This list holds the people suggested for the text after "@".
        androidx.recyclerview.widget.RecyclerView people = compose.findViewById(R.id.suggestions_list1);
        // The suggestions come from the server, so the check waits until a row is attached and
        // shown.
        waitFor("the people to tag, shown under the line", () -> CalronoDBToolsTest.nextFrame() && people.getChildCount() > 0 && people.getChildAt(0).isShown());
        // Picks the first suggested person.
        people.getChildAt(0).performClick();
        ((androidx.appcompat.widget.Toolbar) compose.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_done)
                .getActionView().findViewById(R.id.menuItemText).performClick();
        // The picked name replaces the "@As" fragment and is followed by a space, so the stored
        // text is matched exactly with its trailing space.
        waitFor("the post on the server", () -> server.store().find("posts", "text", "Thanks Asha Rao ") != null);
        // The post's first tag carries the picked person's user id.
        assertEquals("user-asha-nw", server.store().find("posts", "text", "Thanks Asha Rao ").optJSONArray("tags").optJSONObject(0).optString("_id"));
    }

    /**
     * Covers inline playback in a video row, opening it full screen, and detaching the player.
     */
    @Test
    public void aVideoPostPlaysOnTheWallAndOpensFullScreen() throws Exception {
        // One video entry; its filepath is what the full-screen intent later carries as "uri".
        addPost(this, server.store(), "post-video", 100, "Launch film").put("videos", new org.json.JSONArray().put(new JSONObject()
                .put("actual_filename", "launch.mp4").put("fileUuid", "file-1").put("filename", "launch.mp4")
                .put("filepath", "http://127.0.0.1:9/launch.mp4").put("thumbnail", "http://127.0.0.1:9/launch.png")));
        // Signs in after seeding the video post.
        String accountId = signIn("user-ben-nw");
        ActivityController<CalronoLandingFragmentActivity> controller = Robolectric.buildActivity(CalronoLandingFragmentActivity.class, homeIntent(accountId));
        FeedsFragment feeds = openFeedTab(controller);
        // Waits until the video row is laid out.
        waitFor("the video row", () -> CalronoDBToolsTest.nextFrame() && rowWith(feeds, "Launch film") != null);

        // The same row view is kept and read again after play and after detach.
        android.view.View row = rowWith(feeds, "Launch film");
        // The play button starts inline playback in this row.
        row.findViewById(R.id.btn_playVideo).performClick();
        // VideoPlayerManager is a process-wide instance, so its state is read directly.
        mobi.calrono.app.feeds.video.VideoPlayerManager manager = mobi.calrono.app.feeds.video.VideoPlayerManager.getInstance();
        // The player reports it is playing after the tap.
        assertTrue(manager.isPlaying);
        // currentUrl holds the post's id, not the video's file path.
        assertEquals("post-video", manager.currentUrl);
        // The play button hides while the video plays.
        assertEquals(android.view.View.GONE, row.findViewById(R.id.btn_playVideo).getVisibility());
        // video_thumbnail is the container the player is placed into.
        android.view.ViewGroup player = row.findViewById(R.id.video_thumbnail);
        // The container holds three child views while playing, the player included.
        assertEquals(3, player.getChildCount());

        // The full-screen button is found inside the player that was placed into the row.
        player.findViewById(R.id.exo_fullscreen_button).performClick();
        // The full-screen button starts the full-screen activity.
        Intent full = org.robolectric.Shadows.shadowOf(controller.get()).getNextStartedActivity();
        // The started activity is FullScreenPlayer.
        assertEquals(FullScreenPlayer.class.getName(), full.getComponent().getClassName());
        // The uri extra is the video entry's filepath.
        assertEquals("http://127.0.0.1:9/launch.mp4", full.getStringExtra("uri"));
        // The full-screen player plays the video; its exit icon leaves with the pause position.
        FullScreenPlayer fullScreen = Robolectric.buildActivity(FullScreenPlayer.class, full).setup().get();
        // Setting up the activity attaches a player to its PlayerView.
        assertTrue(((com.google.android.exoplayer2.ui.PlayerView) fullScreen.findViewById(R.id.videoPlayer)).getPlayer() != null);
        // The exit icon ends full screen.
        fullScreen.findViewById(R.id.exo_fullscreen_icon).performClick();
        // The exit sets RESULT_OK.
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(fullScreen).getResultCode());
        // The result intent carries the pause position under "pausepos".
        assertTrue(org.robolectric.Shadows.shadowOf(fullScreen).getResultIntent().hasExtra("pausepos"));
        // Leaving the row (the comments screen, another video) takes the player out and shows the thumbnail again.
        manager.detachAndSavePosition();
        // Detaching stops playback.
        assertTrue(!manager.isPlaying);
        // The play button shows again once the player is detached.
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.btn_playVideo).getVisibility());
    }

    /** Turning the phone keeps the full-screen player's video on the screen. */
    @Test
    public void theFullScreenPlayerKeepsItsVideoWhenThePhoneTurns() {
        // The intent carries the uri and video_id extras directly, without opening it from a wall
        // row.
        Intent full = new Intent(context(), FullScreenPlayer.class).putExtra("uri", "http://127.0.0.1:9/launch.mp4").putExtra("video_id", "post-video");
        // setup() builds and resumes the activity.
        ActivityController<FullScreenPlayer> controller = Robolectric.buildActivity(FullScreenPlayer.class, full).setup();
        // recreate() destroys and rebuilds the activity as a configuration change would, running
        // its save and restore.
        controller.recreate();
        // The view is looked up on the new activity instance.
        android.view.View player = controller.get().findViewById(R.id.videoPlayer);
        // After the rebuild the PlayerView must still have a player attached.
        assertTrue(player != null && ((com.google.android.exoplayer2.ui.PlayerView) player).getPlayer() != null);
    }

    /** The wall's row of the poll with the question, scrolled into sight. */
    static android.view.View pollRow(FeedsFragment feeds, String question) {
        // Matches the poll question view and waits, through scrolledTo, until the row appears.
        return scrolledTo(feeds, R.id.tvPollQuestion, question);
    }

    /**
     * Covers a vote on a single-choice poll.
     */
    @Test
    public void aVoteOnAPollOfTheWallReachesTheServer() throws Exception {
        // PollsTest.addPoll seeds the poll into the server's store.
        mobi.calrono.app.feedsV2.PollsTest.addPoll(server.store(), "poll-lunch", 100, "Pizza for lunch?");
        // Signs in after the poll is seeded.
        String accountId = signIn("user-ben-nw");
        // No extra wait is needed here, since pollRow waits for the row.
        FeedsFragment feeds = openFeedTab(accountId);
        // option2 is the second option on the row.
        pollRow(feeds, "Pizza for lunch?").findViewById(R.id.option2).performClick();
        // The vote has landed once the post has a votes object.
        waitFor("the vote on the server", () -> CalronoDBToolsTest.nextFrame() && server.store().find("posts", "_id", "poll-lunch").optJSONObject("votes") != null);
        // Votes are keyed by zero-based option index, so option2 appears under "1" with the
        // voter's id.
        assertEquals("[\"user-ben-nw\"]", server.store().find("posts", "_id", "poll-lunch").getJSONObject("votes").getJSONArray("1").toString());
    }

    /** On a poll of several options the taps pick options, and its Vote button sends the picks. */
    @Test
    public void picksOfAMultiOptionPollAreSentByItsVoteButton() throws Exception {
        // Adds a third option to the seeded poll's options array and sets allow_multiple_options.
        mobi.calrono.app.feedsV2.PollsTest.addPoll(server.store(), "poll-snacks", 100, "Snacks for the meeting?")
                .put("allow_multiple_options", true).getJSONArray("options").put(new JSONObject().put("text", "Fruit"));
        // Signs in after the poll is seeded.
        String accountId = signIn("user-ben-nw");
        // Opens the feed tab for the signed-in account.
        FeedsFragment feeds = openFeedTab(accountId);
        // The row is found once; later steps look it up again through pollRow.
        android.view.View row = pollRow(feeds, "Snacks for the meeting?");
        // On a multi-option poll, a tap only picks the option; it does not send a vote.
        row.findViewById(R.id.option1).performClick();
        // The Vote button becomes visible after the first pick. The row is looked up again because
        // a rebind can move it to a different child view.
        waitFor("the first pick", () -> CalronoDBToolsTest.nextFrame() && pollRow(feeds, "Snacks for the meeting?").findViewById(R.id.voteBtn).getVisibility() == android.view.View.VISIBLE);
        // A second pick, on the third option.
        pollRow(feeds, "Snacks for the meeting?").findViewById(R.id.option3).performClick();
        // Advances the main looper's clock so the delayed pick is applied before Vote is clicked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // a pick is applied 100 ms after its tap
        // Vote sends every picked option in one request.
        pollRow(feeds, "Snacks for the meeting?").findViewById(R.id.voteBtn).performClick();
        // Waits for the votes to reach the server.
        waitFor("the picks on the server", () -> CalronoDBToolsTest.nextFrame() && server.store().find("posts", "_id", "poll-snacks").optJSONObject("votes") != null);
        // The server's votes object for the poll.
        JSONObject votes = server.store().find("posts", "_id", "poll-snacks").getJSONObject("votes");
        // option1 is stored under index "0".
        assertEquals("[\"user-ben-nw\"]", votes.getJSONArray("0").toString());
        // option3 is stored under index "2"; the second option holds no vote, as the test expects.
        assertEquals("[\"user-ben-nw\"]", votes.getJSONArray("2").toString());
    }

    /** A document attached in the composer goes up with the post; on the wall its row shows its name, downloads it and opens it. */
    @Test
    public void aPostedDocumentDownloadsAndOpensFromTheWall() throws Exception {
        // A post with an attached document, covering upload, the name on the row, the download,
        // and opening it with ACTION_VIEW.
        String accountId = signIn("user-ben-nw");
        // A controller is kept so started activities can be read.
        ActivityController<CalronoLandingFragmentActivity> controller = Robolectric.buildActivity(CalronoLandingFragmentActivity.class, homeIntent(accountId));
        // The wall starts empty apart from the card and the seeded past event.
        FeedsFragment feeds = openFeedTab(controller);
        // Waits until the card is attached.
        waitFor("the new-post card", () -> CalronoDBToolsTest.nextFrame() && feeds.recyclerView.getChildCount() > 0);
        // The card opens the composer.
        card(feeds).findViewById(R.id.content).performClick();
        // Builds the composer from the intent the card started.
        mobi.calrono.appsv2.NewPostActivity compose = Robolectric.buildActivity(mobi.calrono.appsv2.NewPostActivity.class,
                org.robolectric.Shadows.shadowOf(controller.get()).getNextStartedActivityForResult().intent).setup().get();
        // The storage permissions are granted before the attach click, so the file picker can
        // open.
        org.robolectric.Shadows.shadowOf(compose.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The shadow's public external directory is pointed at the external storage directory.
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        // The attach click starts a file picker for a result.
        compose.findViewById(R.id.attachFiles).performClick();
        // The file is written to the cache directory so a file Uri can point to it.
        java.io.File plan = new java.io.File(context().getCacheDir(), "plan.txt");
        // Writes the document's content.
        java.nio.file.Files.write(plan.toPath(), "route plan".getBytes());
        // Hands the picker's result back with the file's Uri, as a picker would after a choice.
        org.robolectric.Shadows.shadowOf(compose).receiveResult(org.robolectric.Shadows.shadowOf(compose).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(plan)));
        ((android.widget.EditText) compose.findViewById(R.id.postText)).setText("The route");
        ((androidx.appcompat.widget.Toolbar) compose.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_done)
                .getActionView().findViewById(R.id.menuItemText).performClick();
        // The server keeps the document as its own file, which the post's entry links to.
        waitFor("the document on the server", () -> server.store().find("posts", "text", "The route") != null
                && server.store().find("posts", "text", "The route").optJSONArray("docs").optJSONObject(0).optString("filepath").startsWith("http"));

        // The tab is reused under a second name, wall.
        FeedsFragment wall = feeds;
        // onRefresh is called directly on a new listener for the fragment, with no swipe gesture.
        new SwipeRefreshListener(wall).onRefresh(); // the pull that brings the server's posts
        // Waits for the document row to show.
        waitFor("the document's row", () -> CalronoDBToolsTest.nextFrame() && rowWith(wall, "The route") != null);
        // The row shows the picked file's name.
        assertEquals("plan.txt", ((android.widget.TextView) rowWith(wall, "The route").findViewById(R.id.fileName)).getText().toString());
        // progressSection is the download area.
        android.view.View download = rowWith(wall, "The route").findViewById(R.id.progressSection);
        // A nonzero height confirms the view is laid out, so the click lands on a shown view.
        assertTrue(download.getHeight() > 0);
        // Starts the download.
        download.performClick();
        // The download is done when the row's progress section is no longer visible; the row is
        // looked up again each poll.
        waitFor("the downloaded document", () -> CalronoDBToolsTest.nextFrame()
                && rowWith(wall, "The route").findViewById(R.id.progressSection).getVisibility() != android.view.View.VISIBLE);
        // docSection opens the downloaded file.
        android.view.View open = rowWith(wall, "The route").findViewById(R.id.docSection);
        // The open area must also be laid out before it is clicked.
        assertTrue(open.getHeight() > 0);
        // Opens the document.
        open.performClick();
        // Opening starts an activity from the fragment's activity.
        Intent view = org.robolectric.Shadows.shadowOf(wall.getActivity()).getNextStartedActivity();
        // The document is opened with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The type is text/plain, which matches the picked file's .txt name.
        assertEquals("text/plain", view.getType());
    }

    /** A post with three documents shows the first two on the wall and counts the third. */
    @Test
    public void aPostWithThreeDocumentsShowsTwoAndCountsTheRest() throws Exception {
        // Three documents are built in a loop, each with the same size text.
        org.json.JSONArray docs = new org.json.JSONArray();
        // Their order decides which two the row shows.
        for (String name : new String[] {"agenda.pdf", "minutes.docx", "budget.xlsx"}) {
            docs.put(new JSONObject().put("filename", name).put("actual_filename", name).put("filesize", "2 KB")
                    .put("filepath", "http://127.0.0.1:9/" + name));
        }
        // Attaches the three documents to one post.
        addPost(this, server.store(), "post-docs", 100, "Meeting papers").put("docs", docs);
        // Signs in after seeding.
        String accountId = signIn("user-ben-nw");
        // Opens the feed tab.
        FeedsFragment feeds = openFeedTab(accountId);
        // Waits until the row is laid out.
        waitFor("the documents' row", () -> CalronoDBToolsTest.nextFrame() && rowWith(feeds, "Meeting papers") != null);
        // The row holding the documents.
        android.view.View row = rowWith(feeds, "Meeting papers");
        // The first document shows in singleDoc.
        assertEquals("agenda.pdf", ((android.widget.TextView) row.findViewById(R.id.singleDoc).findViewById(R.id.fileName)).getText().toString());
        // The second document shows in secondDoc.
        assertEquals("minutes.docx", ((android.widget.TextView) row.findViewById(R.id.secondDoc).findViewById(R.id.fileName)).getText().toString());
        // Three documents with two shown leave one counted, so the label reads "+1 more".
        assertEquals("+1 more", ((android.widget.TextView) row.findViewById(R.id.more)).getText().toString());
    }

    /** Posts with two, three, four and five images and an event show on the wall, each with its text or name. */
    @Test
    public void imagePostsAndAnEventShowOnTheWall() throws Exception {
        // The array starts with one image, and the loop adds one image before each post.
        org.json.JSONArray images = new org.json.JSONArray().put("http://127.0.0.1:9/photo1.png");
        // n runs from 2 to 5, giving four image posts.
        for (int n = 2; n <= 5; n++) {
            // Adds photo n before seeding post n.
            images.put("http://127.0.0.1:9/photo" + n + ".png");
            // Each post gets a copy made from the array's JSON string, so later appends do not
            // reach earlier posts. For example, n=3 seeds "3 photos" with seq 103 and photo1 to
            // photo3.
            addPost(this, server.store(), "post-" + n, 100 + n, n + " photos").put("images", new org.json.JSONArray(images.toString()));
        }
        // An event stores its title under name rather than text, so its row is matched by
        // eventName.
        server.store().add("posts", new JSONObject().put("_id", "ev-offsite").put("seq_id", "200").put("type", "event").put("name", "Team offsite")
                .put("account_id", "acc-northwind").put("start_date", "20-12-2026 10:00:00").put("going_count", 1)
                .put("owner", new JSONObject().put("_id", "user-asha-nw").put("name", "Asha Rao"))
                .put("location", new JSONObject().put("name", "Lake house").put("address", "Shore road")));
        // Opens the tab for the signed-in account in one call.
        FeedsFragment feeds = openFeedTab(signIn("user-ben-nw"));
        // Collects every distinct title seen so far, across polls.
        List<String> shown = new ArrayList<>();
        // Each poll scrolls through every position and reads both the title view and the event
        // name view of every attached child.
        waitFor("every row", () -> {
            // The item count is read fresh each poll, since the list can still grow.
            for (int i = 0; i < feeds.adapter.getItemCount(); i++) {
                // Scrolls each position into sight.
                feeds.recyclerView.scrollToPosition(i);
                // Runs a frame so the scrolled-to row is laid out.
                CalronoDBToolsTest.nextFrame();
                // Searches every attached child.
                for (int c = 0; c < feeds.recyclerView.getChildCount(); c++) {
                    // Checks both the post title view and the event name view.
                    for (int id : new int[] {R.id.tvTitle, R.id.eventName}) {
                        // A child without one of the ids returns null and is skipped.
                        android.widget.TextView text = feeds.recyclerView.getChildAt(c).findViewById(id);
                        // Keeps only non-empty texts that are not already in the list.
                        if (text != null && text.getText().length() > 0 && !shown.contains(text.getText().toString())) {
                            // Adds the new title.
                            shown.add(text.getText().toString());
                        }
                    }
                }
            }
            // Six titles: the four image posts, this event, and the seeded past event.
            return shown.size() == 6;
        });
        // With the seeded past event (seed-feedsv2.json).
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("Annual sales meet", "Team offsite", "5 photos", "4 photos", "3 photos", "2 photos")), new java.util.HashSet<>(shown));
    }

    /** A video posted from the wall's card shows under the card as an uploading row, then as the uploaded video. */
    @Test
    public void aVideoPostedFromTheWallShowsUploadingThenUploaded() throws Exception {
        // A seeded post makes the wall's load observable before the card is used.
        addPost(this, server.store(), "post-a", 100, "Quarterly results are out");
        // Signs in after seeding.
        String accountId = signIn("user-ben-nw");
        // A controller is kept to read started activities and hand results back.
        ActivityController<CalronoLandingFragmentActivity> controller = Robolectric.buildActivity(CalronoLandingFragmentActivity.class, homeIntent(accountId));
        // Opens the tab with that controller.
        FeedsFragment feeds = openFeedTab(controller);
        // Waits for the wall.
        waitFor("the wall's rows", () -> CalronoDBToolsTest.nextFrame() && rowWith(feeds, "Quarterly results are out") != null);
        // Grants storage read permission before the card's video button is clicked.
        org.robolectric.Shadows.shadowOf((android.app.Application) context()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The card's video button opens the composer for a result.
        card(feeds).findViewById(R.id.video).performClick();
        // The started composer intent.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = org.robolectric.Shadows.shadowOf(controller.get()).getNextStartedActivityForResult();
        // Builds the composer from it.
        mobi.calrono.appsv2.NewPostActivity compose = Robolectric.buildActivity(mobi.calrono.appsv2.NewPostActivity.class, started.intent).setup().get();
        // The video file is written to the cache directory.
        java.io.File video = new java.io.File(context().getCacheDir(), "launch.mp4");
        // Writes a short file for the picked video.
        java.nio.file.Files.write(video.toPath(), new byte[] {0, 0, 0, 24});
        // The composer started a picker for a result on creation; its result is handed back with
        // the file's Uri.
        org.robolectric.Shadows.shadowOf(compose).receiveResult(org.robolectric.Shadows.shadowOf(compose).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(video)));
        // videoHolder receives a child for the attached video.
        android.view.ViewGroup attached = compose.findViewById(R.id.videoHolder);
        // Attaching is done when there is exactly one child and its loader progress is hidden.
        waitFor("the video attached", () -> CalronoDBToolsTest.nextFrame() && attached.getChildCount() == 1
                && attached.getChildAt(0).findViewById(R.id.videoLoaderProgress).getVisibility() == android.view.View.GONE);
        ((android.widget.EditText) compose.findViewById(R.id.postText)).setText("Launch film");
        ((androidx.appcompat.widget.Toolbar) compose.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_done)
                .getActionView().findViewById(R.id.menuItemText).performClick();
        // Hands the composer's result back to the home activity.
        org.robolectric.Shadows.shadowOf(controller.get()).receiveResult(started.intent, org.robolectric.Shadows.shadowOf(compose).getResultCode(),
                org.robolectric.Shadows.shadowOf(compose).getResultIntent());
        // Waits for the post to reach the server.
        waitFor("the post on the server", () -> CalronoDBToolsTest.nextFrame() && server.store().find("posts", "text", "Launch film") != null);
        // The uploaded video is kept by the server, which the post's video names.
        assertTrue(server.store().find("posts", "text", "Launch film").optJSONArray("videos").optJSONObject(0).optString("filepath").startsWith(server.url()));
        // Checks the row the card shows under itself after the upload.
        waitFor("the uploaded video under the card", () -> {
            // templist is the area inside the card where posts being sent appear.
            android.view.ViewGroup under = card(feeds).findViewById(R.id.templist);
            // The uploading row has no title; the uploaded video's row shows the post's text.
            android.widget.TextView title = under.getChildCount() == 1 ? under.getChildAt(0).findViewById(R.id.tvTitle) : null;
            // The wait passes only when the single row under the card shows the post's text.
            return title != null && "Launch film".equals(title.getText().toString());
        });
    }

    /** The wall's row whose view shows the text, scrolled into sight. */
    static android.view.View scrolledTo(FeedsFragment feeds, int id, String text) {
        // A one-element array lets the wait's lambda hand the found row out.
        android.view.View[] row = new android.view.View[1];
        // Polls rowShowing until a row with the text is found.
        waitFor("the row of " + text, () -> (row[0] = rowShowing(feeds, id, text)) != null);
        // Returns the found row, scrolled into sight.
        return row[0];
    }

    /** Posts made in a group and in an event show on the wall under its name; the event row shows the viewer's RSVP and count. */
    @Test
    public void postsMadeInAGroupAndAnEventShowTheirHeaderAndTheEventItsRsvp() throws Exception {
        // A group with the signed-in user as a member.
        server.store().add("groups", new JSONObject().put("_id", "grp-runners").put("account_id", "acc-northwind").put("name", "Runners").put("seq_id", 1)
                .put("members", new org.json.JSONArray().put("user-ben-nw")).put("admins", new org.json.JSONArray().put("user-asha-nw")));
        // An event with seq 50 and two "going" entries in rsvp, one of them the signed-in user's.
        server.store().add("posts", new JSONObject().put("_id", "ev-offsite").put("seq_id", "50").put("type", "event").put("name", "Team offsite")
                .put("account_id", "acc-northwind").put("start_date", "20-12-2026 10:00:00").put("user", new JSONObject().put("_id", "user-asha-nw").put("name", "Asha Rao"))
                .put("location", new JSONObject().put("name", "Lake house").put("address", "Shore road"))
                .put("rsvp", new JSONObject().put("user-asha-nw", "going").put("user-ben-nw", "going")));
        // Posts made in the group and in the event, as the server keeps them (postedIn with the group's or event's id).
        addPost(this, server.store(), "post-run", 60, "Run at six").put("postedIn", "group").put("groupId", "grp-runners");
        // A post in the event names it by eventId.
        addPost(this, server.store(), "post-jackets", 70, "Bring jackets").put("postedIn", "event").put("eventId", "ev-offsite");
        // A channel the signed-in user follows.
        server.store().add("channels", new JSONObject().put("_id", "ch-sales").put("account_id", "acc-northwind").put("name", "Sales news").put("seq_id", 1)
                .put("followers", new org.json.JSONArray().put("user-ben-nw")).put("admins", new org.json.JSONArray().put("user-asha-nw")));
        // A post in the channel names it by channelId.
        addPost(this, server.store(), "post-sales", 80, "Sales update").put("postedIn", "channel").put("channelId", "ch-sales");
        // One comment on the channel post.
        server.store().add("post_comments", new JSONObject().put("post_id", "post-sales").put("comment", "Well done")
                .put("owner", new JSONObject().put("_id", "user-asha-nw").put("name", "Asha Rao")));
        // Signs in after seeding.
        String accountId = signIn("user-ben-nw");
        // Opens the feed tab.
        FeedsFragment feeds = openFeedTab(accountId);
        // Waits until the online load flag is "1", the adapter shows the view model's own list
        // object, and the item count reaches six.
        waitFor("the wall's list", () -> "1".equals(feeds.viewModel.initialOnlineDataLoaded.getValue()) && CalronoDBToolsTest.nextFrame()
                && feeds.adapter.getCurrentList() == feeds.viewModel.feeds.getValue() && feeds.adapter.getItemCount() == 6); // and the seeded past event
        // A post made in a channel shows under the channel's name.
        assertEquals("Sales news", ((android.widget.TextView) scrolledTo(feeds, R.id.tvTitle, "Sales update").findViewById(R.id.tvName)).getText().toString());
        // Each row counts the post's comments.
        assertEquals("1", ((android.widget.TextView) scrolledTo(feeds, R.id.tvTitle, "Sales update").findViewById(R.id.tvComment)).getText().toString());
        // A post made in the group shows the group's name in its header.
        assertEquals("Runners", ((android.widget.TextView) scrolledTo(feeds, R.id.tvTitle, "Run at six").findViewById(R.id.header).findViewById(R.id.titleName)).getText().toString());
        // A post made in the event shows the event's name in its header.
        assertEquals("Team offsite", ((android.widget.TextView) scrolledTo(feeds, R.id.tvTitle, "Bring jackets").findViewById(R.id.header).findViewById(R.id.titleName)).getText().toString());
        // The event's own row is found by its name.
        android.view.View event = scrolledTo(feeds, R.id.eventName, "Team offsite");
        // The two "going" entries give "2 people going".
        assertEquals("2 people going", ((android.widget.TextView) event.findViewById(R.id.no_of_ppl_going)).getText().toString());
        // The viewer's own rsvp is "going", so the row shows status_going.
        assertEquals(context().getString(R.string.status_going), ((android.widget.TextView) event.findViewById(R.id.txt_yourEventStatus)).getText().toString());
    }

    /** My post in a group, deleted from its menu, stays on the wall as a deleted-post row still under the group's name. */
    @Test
    public void myGroupPostDeletedFromTheWallShowsAsADeletedRow() throws Exception {
        // A group with the signed-in user as a member.
        server.store().add("groups", new JSONObject().put("_id", "grp-runners").put("account_id", "acc-northwind").put("name", "Runners").put("seq_id", 1)
                .put("members", new org.json.JSONArray().put("user-ben-nw")));
        // A group post authored by the signed-in user, so its menu offers delete.
        addPost(this, server.store(), "post-run", 60, "Run at six").put("postedIn", "group").put("groupId", "grp-runners")
                .put("user", new JSONObject().put("_id", "user-ben-nw").put("name", "Ben Okafor"));
        // Signs in after seeding.
        String accountId = signIn("user-ben-nw");
        // Opens the feed tab.
        FeedsFragment feeds = openFeedTab(accountId);
        // Finds the user's own group post.
        android.view.View row = scrolledTo(feeds, R.id.tvTitle, "Run at six");
        // Opens the row's menu.
        row.findViewById(R.id.overflow_menu).performClick();
        // Triggers the delete item.
        org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.item_delete, 0);
        // Waits for the confirmation dialog, read from the static field.
        waitFor("the confirmation", () -> mobi.calrono.app.feeds.FeedUtils.currentDialog != null && mobi.calrono.app.feeds.FeedUtils.currentDialog.isShowing());
        // Confirms the delete.
        mobi.calrono.app.feeds.FeedUtils.currentDialog.findViewById(R.id.btDone).performClick();
        // Waits until the server no longer has the post.
        waitFor("the post gone from the server", () -> CalronoDBToolsTest.nextFrame() && server.store().find("posts", "_id", "post-run") == null);
        // The row still shows the post's text after the delete.
        android.view.View deleted = scrolledTo(feeds, R.id.tvTitle, "Run at six");
        // After the delete, the row is bound by a PlaceholderViewHolder.
        assertTrue(feeds.recyclerView.getChildViewHolder(deleted) instanceof mobi.calrono.app.newfeeds.viewholders.PlaceholderViewHolder);
        // The placeholder row keeps the group's name in its header.
        assertEquals("Runners", ((android.widget.TextView) deleted.findViewById(R.id.header).findViewById(R.id.titleName)).getText().toString());
    }

    /** A tap at the top of the seeded event's card (where its name shows) opens the event's page. */
    @Test
    public void aTapAtTheTopOfAnEventCardOpensTheEvent() throws Exception {
        // Uses only seeded data, with no posts added.
        String accountId = signIn("user-ben-nw");
        // A controller is kept to read the started activity.
        ActivityController<CalronoLandingFragmentActivity> controller = Robolectric.buildActivity(CalronoLandingFragmentActivity.class, homeIntent(accountId));
        // Opens the tab with that controller.
        FeedsFragment feeds = openFeedTab(controller);
        // Finds the event card's content_section by the seeded event's name.
        android.view.View card = scrolledTo(feeds, R.id.eventName, "Annual sales meet").findViewById(R.id.content_section);
        // Both events share one down time, as one gesture.
        long now = android.os.SystemClock.uptimeMillis();
        // A down at the horizontal center and 1 px from the top edge of the section.
        card.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, card.getWidth() / 2f, 1f, 0));
        // An up at the same point 50 ms later completes a tap.
        card.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, card.getWidth() / 2f, 1f, 0));
        // Runs a frame so the click is handled.
        CalronoDBToolsTest.nextFrame();
        // The tap starts an activity from the home activity.
        Intent opened = org.robolectric.Shadows.shadowOf(controller.get()).getNextStartedActivity();
        // The started activity is EventDetailsActivity.
        assertEquals(mobi.calrono.app.feedsV2.EventDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The "_id" extra is the seeded event's id.
        assertEquals("ev-nw-sales-meet", opened.getStringExtra("_id"));
    }
}
