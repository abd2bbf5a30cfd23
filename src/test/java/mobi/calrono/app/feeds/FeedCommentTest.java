package mobi.calrono.app.feeds;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Comments on a post, and the discussion of an app report (its workflow actions). */
public class FeedCommentTest extends FeedsTestBase {

    @Test
    public void commentOnPostIsStoredAndListed() throws Exception {
        signIn(ME);
        JSONObject post = addPost("post", ASHA, "text", "Hello all");
        server.store().add("post_comments", new JSONObject().put("post_id", post.optString("_id")).put("owner_id", ASHA)
                .put("comment", "First!").put("seq_id", 1).put("createdAt", "01-01-2026 10:00:00"));
        Intent intent = new Intent(context(), FeedCommentsActivity.class).putExtra("_id", post.optString("_id"))
                .putExtra("position", 0).putExtra("comment_count", 1);
        FeedCommentsActivity comments = Robolectric.buildActivity(FeedCommentsActivity.class, intent).setup().get();
        waitFor("the earlier comment", () -> comments.adapter.items.length() == 1);
        comments.commentText.setText("Nice one");
        comments.findViewById(R.id.sendButton).performClick();
        waitFor("the stored comment", () -> server.store().findAll("post_comments", "post_id", post.optString("_id")).size() == 2);
        assertEquals(ME, server.store().find("post_comments", "comment", "Nice one").optString("owner_id"));
        assertEquals(2, comments.adapter.items.length());
    }

    @Test
    public void appReportDiscussionGoesToWorkflowActions() throws Exception {
        signIn(ME);
        Intent intent = new Intent(context(), FeedCommentsActivity.class).putExtra("appComment", true)
                .putExtra("appId", "app-1").putExtra("reportId", "rep-1").putExtra("closed", false);
        FeedCommentsActivity discussion = Robolectric.buildActivity(FeedCommentsActivity.class, intent).setup().get();
        discussion.commentText.setText("Approved from my side");
        discussion.findViewById(R.id.sendButton).performClick();
        waitFor("the stored discussion", () -> server.store().find("post_comments", "comment", "Approved from my side") != null);
        assertEquals("app-1/rep-1", server.store().find("post_comments", "comment", "Approved from my side").optString("report_id"));
        FeedCommentsActivity reopened = Robolectric.buildActivity(FeedCommentsActivity.class, intent).setup().get();
        waitFor("the discussion on reopening", () -> reopened.adapter.items.length() == 1);
    }
}
