/*
 * Robolectric tests of a post's comments on FeedCommentsActivity: sending, listing, editing,
 * deleting and tagging people, against the test base's fake server and its post_comments store.
 * Most tests sign in, add a post and sometimes a stored comment, open the comments screen with the
 * post id in the _id extra, and wait for the first page before typing, because that page replaces
 * the list when it arrives. Edits go through FeedCommentEditActivity, opened from a row's overflow
 * menu by commentMenu and finished by editComment, which hands the editor's result back by hand.
 * Server rows are looked up in the store by post_id, comment or _id.
 */
package mobi.calrono.app.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Comments on a post. */
public class FeedCommentTest extends FeedsTestBase {

    /** Signs ME in; Asha's post with her comment "First!". */
    private JSONObject signInWithACommentedPost() throws Exception {
        signIn(ME);
        JSONObject post = addPost("post", ASHA, "text", "Hello all");
        // Seeded straight into the store, so the screen has to fetch this comment rather than get
        // it from a send.
        server.store().add("post_comments", new JSONObject().put("post_id", post.optString("_id")).put("owner_id", ASHA)
                .put("comment", "First!").put("seq_id", 1).put("createdAt", "01-01-2026 10:00:00"));
        return post;
    }

    @Test
    public void commentOnPostIsStoredAndListed() throws Exception {
        JSONObject post = signInWithACommentedPost();
        // comment_count 1 matches the single seeded comment.
        Intent intent = new Intent(context(), FeedCommentsActivity.class).putExtra("_id", post.optString("_id"))
                .putExtra("position", 0).putExtra("comment_count", 1);
        FeedCommentsActivity comments = Robolectric.buildActivity(FeedCommentsActivity.class, intent).setup().get();
        waitFor("the earlier comment", () -> comments.adapter.items.length() == 1);
        comments.commentText.setText("Nice one");
        comments.findViewById(R.id.sendButton).performClick();
        // Two rows for the post on the server: the seeded comment and the one just sent; the owner
        // lookup below tells them apart by their text.
        waitFor("the stored comment", () -> server.store().findAll("post_comments", "post_id", post.optString("_id")).size() == 2);
        assertEquals(ME, server.store().find("post_comments", "comment", "Nice one").optString("owner_id"));
        assertEquals(2, comments.adapter.items.length());
    }

    /** Tapping a post's comments on the company feed opens that post's comments. */
    @Test
    public void commentsOpenFromTheCompanyFeed() throws Exception {
        JSONObject post = signInWithACommentedPost();
        // The wall opens with type all; its list must show ASHA's post before the post's comment
        // control can be tapped.
        Feed1Activity wall = Robolectric.buildActivity(Feed1Activity.class, new Intent(context(), Feed1Activity.class).putExtra("type", "all")).setup().get();
        // The row on the screen (the tap's opening waits for the row to be attached).
        waitFor("the post's row", () -> wall.listView.findViewById(R.id.commentLayout) != null);
        wall.listView.findViewById(R.id.commentLayout).performClick();
        // A short pause lets the tap's handling run before the started intent is read.
        pause(100);
        FeedCommentsActivity comments = open(FeedCommentsActivity.class, started(wall, FeedCommentsActivity.class));
        waitFor("the post's comment", () -> comments.adapter.items.length() == 1);
        assertEquals("First!", comments.adapter.items.optJSONObject(0).optString("comment"));
    }

    /** The author edits a fresh comment of theirs from its menu, then deletes it after confirming. */
    @Test
    public void editAndDeleteOwnComment() throws Exception {
        signIn(ME);
        JSONObject post = addPost("post", ASHA, "text", "Hello all");
        Intent intent = new Intent(context(), FeedCommentsActivity.class).putExtra("_id", post.optString("_id"));
        FeedCommentsActivity comments = Robolectric.buildActivity(FeedCommentsActivity.class, intent).setup().get();
        // The (empty) first page must be in first: it replaces the list when it arrives.
        waitFor("the empty comments page", () -> "No comments yet".equals(comments.loaderText.getText().toString()));
        comments.commentText.setText("Nice one");
        comments.findViewById(R.id.sendButton).performClick();
        // The sent comment is listed first; the wait holds until that row carries the server's
        // _id, which the edit and delete steps below look the comment up by.
        waitFor("the comment's server id", () -> comments.adapter.items.length() == 1 && comments.adapter.items.optJSONObject(0).has("_id"));
        String commentId = comments.adapter.items.optJSONObject(0).optString("_id");
        assertFalse("the empty-list label is gone with the first comment", comments.loaderText.isShown());

        FeedCommentEditActivity edit = editComment(comments, "Nice one, really");
        // The toolbar title shows the editor was opened to edit this comment.
        assertEquals("Edit comment", String.valueOf(((androidx.appcompat.widget.Toolbar) edit.findViewById(R.id.tool_bar)).getTitle()));
        waitFor("the edit on the server", () -> "Nice one, really".equals(server.store().find("post_comments", "_id", commentId).optString("comment")));

        commentMenu(comments, R.id.item_delete);
        // Delete asks first; the dialog's done button confirms, and only then is the server row
        // expected to go.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btDone).performClick();
        waitFor("the removal on the server", () -> server.store().find("post_comments", "_id", commentId) == null);
    }

    /** A comment deleted on the server leaves the post's stored comments too, which the screen shows first when opened again. */
    @Test
    public void aDeletedCommentLeavesTheStoredComments() throws Exception {
        signIn(ME);
        JSONObject post = addPost("post", ASHA, "text", "Hello all");
        server.store().add("post_comments", new JSONObject().put("post_id", post.optString("_id")).put("owner_id", ME)
                .put("comment", "Soon gone").put("seq_id", 1).put("createdAt", "01-01-2026 10:00:00"));
        Intent intent = new Intent(context(), FeedCommentsActivity.class).putExtra("_id", post.optString("_id")).putExtra("comment_count", 1);
        // comment_count 1 matches the one comment seeded just above.
        FeedCommentsActivity comments = Robolectric.buildActivity(FeedCommentsActivity.class, intent).setup().get();
        waitFor("the comment", () -> comments.adapter.items.length() == 1);
        commentMenu(comments, R.id.item_delete);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btDone).performClick();
        waitFor("the comment gone from the list", () -> comments.adapter.items.length() == 0);
        // The local database's comments for the post must be empty too, so reopening the screen
        // shows no stale row from storage.
        waitFor("the comment gone from the stored comments",
                () -> mobi.calrono.app.database.DatabaseHelper.getInstance(context()).getFeedComments(post.optString("_id")).length() == 0);
    }

    /** Typing "@" and part of a name searches people; picking the suggestion tags them in the comment. */
    @Test
    public void tagPersonInComment() throws Exception {
        signIn(ME);
        JSONObject post = addPost("post", ASHA, "text", "Hello all");
        Intent intent = new Intent(context(), FeedCommentsActivity.class).putExtra("_id", post.optString("_id"));
        FeedCommentsActivity comments = Robolectric.buildActivity(FeedCommentsActivity.class, intent).setup().get();
        waitFor("the empty comments page", () -> "No comments yet".equals(comments.loaderText.getText().toString()));
        // The text is set and the cursor put at its end so that "@as" is the word being typed;
        // exactly one suggestion is expected for it.
        comments.commentText.setText("Thanks @as");
        comments.commentText.setSelection(comments.commentText.length());
        waitFor("the people suggested", () -> comments.suggestionsList.getAdapter().getItemCount() == 1);
        pause(100); // the list lays out on the next frames
        comments.suggestionsList.getChildAt(0).performClick();
        // Picking the suggestion replaces the typed "@as" with the picked user's full name
        // followed by a space.
        assertEquals("Thanks Asha Rao ", comments.commentText.getText().toString());
        comments.findViewById(R.id.sendButton).performClick();
        waitFor("the stored comment", () -> server.store().find("post_comments", "post_id", post.optString("_id")) != null);
        JSONObject comment = server.store().find("post_comments", "post_id", post.optString("_id"));
        // The stored comment's tags list the picked user's id as its first entry.
        assertEquals(ASHA, comment.optJSONArray("tags").optJSONObject(0).optString("_id"));

        // An edit that takes the tag out leaves the stored comment without it.
        waitFor("the comment's server id", () -> comments.adapter.items.length() == 1 && comments.adapter.items.optJSONObject(0).has("_id"));
        editComment(comments, "Thanks all");
        waitFor("the edit on the server", () -> "Thanks all".equals(server.store().find("post_comments", "_id", comment.optString("_id")).optString("comment")));
        // The edit drops the tags field altogether rather than leaving it empty, so has("tags") is
        // false.
        assertFalse("the removed tag is not kept", server.store().find("post_comments", "_id", comment.optString("_id")).has("tags"));
    }

    /** A comment whose tagged text is shorter than the names (as "@asha"): its editor shows each name in its place. */
    @Test
    public void editorPutsTheNamesOfTwoTagsInPlace() throws Exception {
        signIn(ME);
        JSONObject post = addPost("post", ASHA, "text", "Hello all");
        // The offsets cover the typed tags with the end exclusive: the first tag spans 7 to 12,
        // the five characters of the first @-word, and the second spans 17 to 24, the seven of the
        // second.
        server.store().add("post_comments", new JSONObject().put("post_id", post.optString("_id")).put("owner_id", ME)
                .put("comment", "Thanks @asha and @chitra").put("seq_id", 1).put("createdAt", "01-01-2026 10:00:00")
                .put("tags", new org.json.JSONArray().put(new JSONObject().put("_id", ASHA).put("name", "Asha Rao").put("start", 7).put("end", 12))
                        .put(new JSONObject().put("_id", "user-chitra-nw").put("name", "Chitra Iyer").put("start", 17).put("end", 24))));
        Intent intent = new Intent(context(), FeedCommentsActivity.class).putExtra("_id", post.optString("_id"));
        FeedCommentsActivity comments = Robolectric.buildActivity(FeedCommentsActivity.class, intent).setup().get();
        waitFor("the comment", () -> comments.adapter.items.length() == 1);
        commentMenu(comments, R.id.disable_activities);
        FeedCommentEditActivity edit = open(FeedCommentEditActivity.class, started(comments, FeedCommentEditActivity.class));
        // Each @-word is swapped for its tag's name; the first 5-character @-word gives way to an
        // 8-character name, so the second name has to go in 3 places later, at 20 instead of 17,
        // for the text to read as expected.
        assertEquals("Thanks Asha Rao and Chitra Iyer", edit.commentBox.getText().toString());
    }

    /** A backspace just before a tag takes that one character: the tag stays whole. */
    @Test
    public void backspaceBeforeATagKeepsTheTag() throws Exception {
        signIn(ME);
        JSONObject post = addPost("post", ASHA, "text", "Hello all");
        Intent intent = new Intent(context(), FeedCommentsActivity.class).putExtra("_id", post.optString("_id"));
        FeedCommentsActivity comments = Robolectric.buildActivity(FeedCommentsActivity.class, intent).setup().get();
        waitFor("the empty comments page", () -> "No comments yet".equals(comments.loaderText.getText().toString()));
        comments.commentText.setText("Thanks @as");
        comments.commentText.setSelection(comments.commentText.length());
        waitFor("the people suggested", () -> comments.suggestionsList.getAdapter().getItemCount() == 1);
        pause(100); // the list lays out on the next frames
        comments.suggestionsList.getChildAt(0).performClick();
        // The cursor goes to 7, just after "Thanks ", where the tag now begins.
        comments.commentText.setSelection("Thanks ".length());
        comments.commentText.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
        // DEL removes only the space at index 6 before the name, joining it to "Thanks"; the name
        // is left whole and one tagged user remains.
        assertEquals("ThanksAsha Rao ", comments.commentText.getText().toString());
        assertEquals(1, comments.commentText.getTaggedUsers().size());
    }

    /** Edits the list's first comment from its menu: the editor's done button, its result handed back. */
    static FeedCommentEditActivity editComment(FeedCommentsActivity comments, String text) {
        // Picks the edit item on the first row's menu, then builds the editor from the intent the
        // comments screen recorded.
        commentMenu(comments, R.id.disable_activities);
        ShadowActivity.IntentForResult started = started(comments, FeedCommentEditActivity.class);
        FeedCommentEditActivity edit = open(FeedCommentEditActivity.class, started);
        edit.commentBox.setText(text);
        new SendCommentListener(edit).onClick(null); // the toolbar's done button
        // Robolectric does not return the editor's result on its own, so it is delivered with the
        // same request code, running the comments screen's result handling as after the editor
        // closes.
        comments.onActivityResult(started.requestCode, resultCode(edit), resultIntent(edit));
        return edit;
    }

    /** The comments of a post its author has since deleted: the screen shows the server's reason and closes. */
    @Test
    public void commentsOfADeletedPostClose() throws Exception {
        signIn(ME);
        JSONObject post = addPost("post", ASHA, "text", "Soon gone");
        // The post is removed from the server before the screen opens, so its first load finds no
        // post.
        server.store().remove("posts", "_id", post.optString("_id"));
        Intent intent = new Intent(context(), FeedCommentsActivity.class).putExtra("_id", post.optString("_id"));
        FeedCommentsActivity comments = Robolectric.buildActivity(FeedCommentsActivity.class, intent).setup().get();
        // The screen is expected to finish itself, with the server's reason shown as the latest
        // toast.
        waitFor("the screen closed", comments::isFinishing);
        assertEquals("This post is no longer available", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Opens the first comment's menu (its overflow button) and picks an item. */
    private static void commentMenu(FeedCommentsActivity comments, int item) {
        // The row is built straight from the adapter rather than found on screen, so its menu
        // opens without waiting for layout; only position 0 is used.
        View row = comments.adapter.getView(0, null, comments.commentList);
        row.findViewById(R.id.overflow_menu).performClick();
        // The latest popup is the one the overflow tap just showed; its listener is called with
        // the wanted item as a tap would.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }
}
