package mobi.calrono.app.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;

import mobi.calrono.app.svasa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Browse: the poll list (Feed1Activity) shows the account's polls from the server, newest first. */
public class FeedBrowseTest extends FeedsTestBase {

    @Test
    public void pollListShowsServerPollsNewestFirst() throws Exception {
        signIn(ME);
        addPost("poll", ASHA, "question", "Lunch?");
        addPost("poll", ASHA, "question", "Offsite?");
        addPost("post", ASHA, "text", "not a poll");
        Intent intent = new Intent(context(), Feed1Activity.class).putExtra("type", "poll");
        Feed1Activity activity = Robolectric.buildActivity(Feed1Activity.class, intent).setup().get();
        waitFor("the polls", () -> activity.feedAdapter.items != null && activity.feedAdapter.items.length() == 2);
        assertEquals("Offsite?", activity.feedAdapter.items.optJSONObject(0).optString("question"));
        assertEquals("Lunch?", activity.feedAdapter.items.optJSONObject(1).optString("question"));
    }

    /** Scrolling to the end loads the next page; pulling to refresh shows a poll added meanwhile. */
    @Test
    public void pagingAndRefresh() throws Exception {
        signIn(ME);
        for (int i = 1; i <= 12; i++) {
            addPost("poll", ASHA, "question", "Poll " + i);
        }
        Intent intent = new Intent(context(), Feed1Activity.class).putExtra("type", "poll");
        Feed1Activity activity = Robolectric.buildActivity(Feed1Activity.class, intent).setup().get();
        waitFor("the first page", () -> activity.feedAdapter.items != null && activity.feedAdapter.items.length() == 10);
        AbsListView.OnScrollListener scroll = shadowOf(activity.listView).getOnScrollListener();
        scroll.onScrollStateChanged(activity.listView, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        int total = activity.listView.getCount();
        scroll.onScroll(activity.listView, total - 3, 3, total);
        waitFor("the second page", () -> activity.feedAdapter.items.length() == 12);
        assertEquals("Poll 1", activity.feedAdapter.items.optJSONObject(11).optString("question"));

        addPost("poll", ASHA, "question", "Newest?");
        new Feed1RefreshListener(activity).onRefresh(); // the pull-to-refresh gesture's listener
        waitFor("the refreshed list", () -> "Newest?".equals(activity.feedAdapter.items.optJSONObject(0).optString("question")));
    }

    /** Home's feed tile opens the wall ("all"): posts and polls; a post written from its button reaches the server. */
    @Test
    public void homeFeedTileShowsWallAndTakesAPost() throws Exception {
        signIn(ME);
        addPost("poll", ASHA, "question", "Lunch?");
        addPost("post", ASHA, "text", "Hello all");
        Intent intent = new Intent(context(), Feed1Activity.class).putExtra("type", "all"); // as AppGridAdapter opens it
        Feed1Activity wall = Robolectric.buildActivity(Feed1Activity.class, intent).setup().get();
        waitFor("the wall", () -> wall.feedAdapter.items != null && wall.feedAdapter.items.length() == 2);
        assertEquals("Hello all", wall.feedAdapter.items.optJSONObject(0).optString("text"));
        wall.findViewById(R.id.fab_btn).performClick();
        pause(300);
        ShadowActivity.IntentForResult started = started(wall, NewPost.class);
        NewPost compose = open(NewPost.class, started);
        compose.postText.setText("Good morning");
        compose.findViewById(R.id.submit).performClick();
        wall.onActivityResult(started.requestCode, resultCode(compose), resultIntent(compose));
        assertEquals("Good morning", wall.feedAdapter.items.optJSONObject(0).optString("text"));
        waitFor("the stored post", () -> server.store().find("posts", "text", "Good morning") != null);
        assertEquals(ME, server.store().find("posts", "text", "Good morning").optJSONObject("user").optString("_id"));
        // The post, on the member's own profile, shows its author when the feed is opened again.
        Feed1Activity again = Robolectric.buildActivity(Feed1Activity.class, intent).setup().get();
        waitFor("the post", () -> again.feedAdapter.items != null && again.feedAdapter.items.length() == 3);
        android.view.View row = again.feedAdapter.getView(0, null, again.listView);
        assertEquals("Ben Okafor", ((android.widget.TextView) row.findViewById(R.id.tvName)).getText().toString());
        // The name takes the feed theme's text colour, that of its own mode (black on the white feed).
        assertEquals(again.imageLoader.primaryColor, ((android.widget.TextView) row.findViewById(R.id.tvName)).getCurrentTextColor());
        // The author's name lies in the head section, the tap target that opens the author.
        assertEquals(R.id.head_section, ((android.view.View) row.findViewById(R.id.tvName).getParent()).getId());
    }

    /** An empty wall says so, and shows no upcoming-or-past toggle (the event list's). */
    @Test
    public void anEmptyWallSaysSo() throws Exception {
        signIn(ME);
        Feed1Activity wall = Robolectric.buildActivity(Feed1Activity.class, new Intent(context(), Feed1Activity.class).putExtra("type", "all")).setup().get();
        waitFor("the empty wall", () -> wall.feedAdapter.items != null && wall.errorView.getVisibility() == android.view.View.VISIBLE);
        assertEquals(wall.getString(R.string.home_no_activity), wall.emptyTitle.getText().toString());
        assertTrue(wall.emptyTitle.isShown());
        assertFalse(wall.findViewById(R.id.triangleDown).isShown());
    }

    /** A post with three documents shows the first two on the wall and counts the third. */
    @Test
    public void aPostWithThreeDocumentsShowsTwoAndCountsTheRest() throws Exception {
        signIn(ME);
        org.json.JSONArray docs = new org.json.JSONArray();
        for (String name : new String[] {"agenda.pdf", "minutes.docx", "budget.xlsx"}) {
            docs.put(new org.json.JSONObject().put("filename", name).put("actual_filename", name).put("filesize", "2048")
                    .put("filepath", "http://127.0.0.1:9/" + name));
        }
        addPost("post", ASHA, "text", "Meeting papers").put("docs", docs);
        Feed1Activity wall = Robolectric.buildActivity(Feed1Activity.class, new Intent(context(), Feed1Activity.class).putExtra("type", "all")).setup().get();
        waitFor("the wall", () -> wall.feedAdapter.items != null && wall.feedAdapter.items.length() == 1);
        android.view.View row = wall.feedAdapter.getView(0, null, wall.listView);
        assertEquals("agenda.pdf", ((android.widget.TextView) row.findViewById(R.id.singleDoc).findViewById(R.id.fileName)).getText().toString());
        assertEquals("minutes.docx", ((android.widget.TextView) row.findViewById(R.id.secondDoc).findViewById(R.id.fileName)).getText().toString());
        assertEquals("+1 files |  View all", ((android.widget.TextView) row.findViewById(R.id.more)).getText().toString());
    }

    /** A post's author whose name has two spaces between its words still shows her initials. */
    @Test
    public void anAuthorWithTwoSpacesInHerNameShowsHerInitials() throws Exception {
        signIn(ME);
        server.store().find("users", "_id", ASHA).put("firstname", "Asha ");
        addPost("post", ASHA, "text", "Hello all");
        Feed1Activity wall = Robolectric.buildActivity(Feed1Activity.class, new Intent(context(), Feed1Activity.class).putExtra("type", "all")).setup().get();
        waitFor("the wall", () -> wall.feedAdapter.items != null && wall.feedAdapter.items.length() == 1);
        android.view.View row = wall.feedAdapter.getView(0, null, wall.listView);
        assertEquals("AR", ((android.widget.TextView) row.findViewById(R.id.defText)).getText().toString());
    }

    /** A wall row reused for a post that tags someone shows that post's text, not the text it showed before. */
    @Test
    public void aReusedRowShowsTheTaggedPostsText() throws Exception {
        signIn(ME);
        addPost("post", ASHA, "text", "Morning run");
        addPost("post", ASHA, "text", "Well run, Ben").put("tags", new org.json.JSONArray().put(ME));
        Feed1Activity wall = Robolectric.buildActivity(Feed1Activity.class, new Intent(context(), Feed1Activity.class).putExtra("type", "all")).setup().get();
        waitFor("the wall", () -> wall.feedAdapter.items != null && wall.feedAdapter.items.length() == 2);
        int tagged = wall.feedAdapter.items.optJSONObject(0).has("tags") ? 0 : 1;
        android.view.View row = wall.feedAdapter.getView(1 - tagged, null, wall.listView);
        row = wall.feedAdapter.getView(tagged, row, wall.listView);
        assertEquals("Well run, Ben", ((android.widget.TextView) row.findViewById(R.id.tvTitle)).getText().toString());
    }
}
