/*
 * Exercises the post composer, NewPost, as it attaches a picture, a video, a document or a camera
 * shot, and as it picks the channel a post goes to. Each test signs in, seeds groups, posts or
 * channels in the test server's store, opens the composer from a page's button, answers every
 * picker it starts with a file written to the cache directory, then submits. The composer's result
 * intent is handed back to the opening page, which does the upload; checks read either the
 * result's "data" JSON or the records the server stored, found by one field with
 * server.store().find. openGroup opens a group's page and holds until its feed shows a given
 * number of posts.
 */
package mobi.calrono.app.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import com.squareup.picasso.PicassoProvider;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Write a post with a picture on a group's page (NewPost, then the page's UploadTask). */
public class FeedNewPostTest extends FeedsTestBase {

    /**
     * Builds the page in group mode and waits until feedAdapter and its items exist and hold
     * exactly posts rows; the null checks keep the wait from failing while the adapter is still
     * being made. For example openGroup(id, 1), with one seeded post, returns once that row is
     * loaded.
     */
    private FeedHomeActivity openGroup(String groupId, int posts) {
        Intent intent = new Intent(context(), FeedHomeActivity.class).putExtra("activity", "group").putExtra("group_id", groupId);
        FeedHomeActivity page = Robolectric.buildActivity(FeedHomeActivity.class, intent).setup().get();
        waitFor("the group's posts", () -> page.feedAdapter != null && page.feedAdapter.items != null && page.feedAdapter.items.length() == posts);
        return page;
    }

    /**
     * A picture from the gallery, with text, is stored as one post of the group, and a reopened
     * page shows it first with the server's image links.
     */
    @Test
    public void imagePostAppearsInGroupFeed() throws Exception {
        // On a device Picasso's provider (in the manifest) starts with the app; here it is started by hand.
        Robolectric.setupContentProvider(PicassoProvider.class);
        signIn(ME);
        JSONObject group = server.store().add("groups", new JSONObject().put("account_id", ACCOUNT).put("name", "Runners").put("seq_id", 1)
                .put("members", new JSONArray().put(ME).put(ASHA)).put("admins", new JSONArray().put(ME)));
        String groupId = group.optString("_id");
        // Asha's post is tagged with the group's id, so the page opened next has exactly one post
        // to wait for.
        addPost("post", ASHA, "text", "Hello runners").put("postedIn", "group").put("groupId", groupId);
        FeedHomeActivity page = openGroup(groupId, 1);
        page.fabButton.performClick();
        ShadowActivity.IntentForResult compose = started(page, NewPost.class);
        NewPost newPost = open(NewPost.class, compose);

        // The gallery answers with the picture the member chose.
        shadowOf(newPost.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        newPost.findViewById(R.id.imageLayout).performClick();
        // The image button starts the gallery for a result; its request code is needed to answer
        // it.
        ShadowActivity.IntentForResult gallery = shadowOf(newPost).getNextStartedActivityForResult();
        File picture = new File(context().getCacheDir(), "run.png");
        // A real 40 by 30 PNG is written so the Uri the composer gets points at an image that can
        // be decoded.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        newPost.onActivityResult(gallery.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        newPost.postText.setText("Morning run");
        newPost.findViewById(R.id.submit).performClick();
        // The upload starts from the page once it takes the composer's result, so the server is
        // polled below rather than checked at once.
        page.onActivityResult(compose.requestCode, resultCode(newPost), resultIntent(newPost));

        waitFor("the post on the server", () -> server.store().find("posts", "text", "Morning run") != null);
        JSONObject stored = server.store().find("posts", "text", "Morning run");
        assertEquals(groupId, stored.optString("groupId"));
        // The one picked picture is stored as one image on the post.
        assertEquals(1, stored.optJSONArray("images").length());

        // The new post is now the second of the group's posts; it is expected at index 0, ahead of
        // Asha's.
        FeedHomeActivity again = openGroup(groupId, 2);
        assertEquals("Morning run", again.feedAdapter.items.optJSONObject(0).optString("text"));
        // The reopened feed shows the image links the server stored, not the local file.
        assertEquals(stored.optJSONArray("images").toString(), again.feedAdapter.items.optJSONObject(0).optJSONArray("images").toString());
    }

    /** A small video (at most 1500 Kb per second of playback) is attached as it was picked, with no compression. */
    @Test
    public void smallVideoIsAttachedAsPicked() throws Exception {
        signIn(ME);
        JSONObject group = server.store().add("groups", new JSONObject().put("account_id", ACCOUNT).put("name", "Runners").put("seq_id", 1)
                .put("members", new JSONArray().put(ME)).put("admins", new JSONArray().put(ME)));
        FeedHomeActivity page = openGroup(group.optString("_id"), 0);
        page.fabButton.performClick();
        NewPost newPost = open(NewPost.class, started(page, NewPost.class));
        shadowOf(newPost.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        newPost.findViewById(R.id.folderLayout).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(newPost).getNextStartedActivityForResult();
        File clip = new File(context().getCacheDir(), "clip.mp4");
        // 100 KB of bytes with a duration of 10000 ms gives 102400 / 10 = 10240 bytes a second,
        // far below the 1500 Kb a second limit, so the video is not compressed.
        java.nio.file.Files.write(clip.toPath(), new byte[100 * 1024]);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        newPost.onActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        newPost.findViewById(R.id.submit).performClick();
        // The result's "data" nests the post under "data", with videos keyed by file name; a
        // filepath equal to the picked file's path shows no compressed copy took its place.
        JSONObject video = new JSONObject(resultIntent(newPost).getStringExtra("data")).getJSONObject("data").getJSONObject("videos").getJSONObject("clip.mp4");
        assertEquals(clip.getPath(), video.optString("filepath"));
    }

    /** A picked video whose file gives no duration is attached as it was picked: the size check does not crash. */
    @Test
    public void videoWithoutADurationIsAttachedAsPicked() throws Exception {
        signIn(ME);
        JSONObject group = server.store().add("groups", new JSONObject().put("account_id", ACCOUNT).put("name", "Runners").put("seq_id", 1)
                .put("members", new JSONArray().put(ME)).put("admins", new JSONArray().put(ME)));
        FeedHomeActivity page = openGroup(group.optString("_id"), 0);
        page.fabButton.performClick();
        NewPost newPost = open(NewPost.class, started(page, NewPost.class));
        shadowOf(newPost.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        newPost.findViewById(R.id.folderLayout).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(newPost).getNextStartedActivityForResult();
        File clip = new File(context().getCacheDir(), "raw.mp4");
        // No metadata is registered for raw.mp4, so the retriever finds no duration for this file.
        java.nio.file.Files.write(clip.toPath(), new byte[100 * 1024]);
        newPost.onActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        newPost.findViewById(R.id.submit).performClick();
        JSONObject video = new JSONObject(resultIntent(newPost).getStringExtra("data")).getJSONObject("data").getJSONObject("videos").getJSONObject("raw.mp4");
        assertEquals(clip.getPath(), video.optString("filepath"));
    }

    /** A document attached from the composer's attach button goes up with the post; on the post's page it downloads from the server and opens. */
    @Test
    public void documentPostReachesServer() throws Exception {
        signIn(ME);
        JSONObject group = server.store().add("groups", new JSONObject().put("account_id", ACCOUNT).put("name", "Runners").put("seq_id", 1)
                .put("members", new JSONArray().put(ME)).put("admins", new JSONArray().put(ME)));
        FeedHomeActivity page = openGroup(group.optString("_id"), 0);
        page.fabButton.performClick();
        ShadowActivity.IntentForResult compose = started(page, NewPost.class);
        NewPost newPost = open(NewPost.class, compose);
        shadowOf(newPost.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        newPost.findViewById(R.id.attachFiles).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(newPost).getNextStartedActivityForResult();
        File notes = new File(context().getCacheDir(), "notes.txt");
        // "route plan" is 10 bytes, which the post's row later shows as "10 bytes".
        java.nio.file.Files.write(notes.toPath(), "route plan".getBytes());
        newPost.onActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        newPost.findViewById(R.id.submit).performClick();
        page.onActivityResult(compose.requestCode, resultCode(newPost), resultIntent(newPost));
        // The post has no text, so it is found by its group id instead.
        waitFor("the post on the server", () -> server.store().find("posts", "groupId", group.optString("_id")) != null);
        assertEquals("notes.txt", server.store().find("posts", "groupId", group.optString("_id")).optJSONArray("docs").optJSONObject(0).optString("filename"));
        // The post's row shows the document's size (the composer gives it in bytes, as the row reads it).
        assertEquals("10 bytes", ((android.widget.TextView) page.feedAdapter.getView(0, null, page.listView).findViewById(R.id.fileSize)).getText().toString());

        // On the post's page the document downloads from the server into the public Downloads (in the
        // external storage, as on a device) and opens.
        shadowOf(newPost.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The public directories are pointed at external storage, so the public Downloads sits
        // there as on a device.
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        // Item 0 holds an _id only once the server has answered the post, and that stored row is
        // the one opened below.
        waitFor("the server's answer to the post", () -> page.feedAdapter.items.optJSONObject(0).has("_id"));
        page.feedAdapter.getView(0, null, page.listView).findViewById(R.id.feedItem).performClick();
        FeedItemDetail detail = open(FeedItemDetail.class, started(page, FeedItemDetail.class));
        waitFor("the document's row", () -> detail.docSection.getChildCount() == 1);
        android.view.View row = detail.docSection.getChildAt(0);
        // Tapping the progress section starts the download from the server.
        row.findViewById(R.id.progressSection).performClick();
        // Once downloaded, the stored post comes back and its row is drawn again, as downloaded.
        waitFor("the downloaded document", () -> detail.docSection.getChildAt(0) != row
                && detail.docSection.getChildAt(0).findViewById(R.id.progressSection).getVisibility() != android.view.View.VISIBLE);
        // Tapping the downloaded document opens it with an ACTION_VIEW intent.
        detail.docSection.getChildAt(0).findViewById(R.id.docSection).performClick();
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String link = server.store().find("posts", "groupId", group.optString("_id")).optJSONArray("docs").optJSONObject(0).optString("filepath");
        // The kept file's name is the uuid taken from the stored link plus the picked file's
        // ".txt" extension; the viewed Uri must end with that name and the file must hold the 10
        // bytes that were uploaded.
        File kept = new File(FeedFileUtils.getOrCreateDocumentPath(context(), mobi.calrono.app.core.AppHelper.uuidFromUrl(link) + ".txt"));
        assertEquals(kept.getName(), view.getData().getLastPathSegment());
        assertEquals("route plan", new String(java.nio.file.Files.readAllBytes(kept.toPath())));
    }

    /** The composer's camera is handed a content Uri of the app to write the picture to (a file:// Uri may not leave the app). */
    @Test
    public void cameraWritesToAContentUri() throws Exception {
        signIn(ME);
        // The composer is opened directly with the "newPost" action; no page is needed to check
        // the camera intent.
        NewPost newPost = Robolectric.buildActivity(NewPost.class, new Intent(context(), NewPost.class).putExtra("action", "newPost")).setup().get();
        // With camera permission already held, the click starts the camera at once instead of a
        // prompt.
        shadowOf(newPost.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        newPost.findViewById(R.id.cameraLayout).performClick();
        // EXTRA_OUTPUT carries the Uri the camera is told to write to.
        Uri output = shadowOf(newPost).getNextStartedActivityForResult().intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
    }

    /**
     * On a post to one's own profile (the Social tile's +), "My profile" opens the channel and group picker; a search
     * there narrows the channels, the one tapped is handed back to the composer and the post is stored under it.
     */
    @Test
    public void postTargetPickerOpensFromTheComposer() throws Exception {
        // Both channels are added with ME among their admins before signing in; Harbour's id is
        // kept for the final check on the stored post.
        String harbour = addChannel("Harbour news", ME).optString("_id");
        addChannel("Depot alerts", ME);
        signIn(ME);
        Feed1Activity social = Robolectric.buildActivity(Feed1Activity.class, new Intent(context(), Feed1Activity.class).putExtra("type", "all")).setup().get();
        // The wall's new-post button gets room below the list.
        assertTrue(social.findViewById(R.id.fab_btn).getHeight() > 0);
        social.findViewById(R.id.fab_btn).performClick();
        // Gives the button's handler 300 ms before the intent it started is read.
        pause(300);
        ShadowActivity.IntentForResult compose = started(social, NewPost.class);
        NewPost newPost = open(NewPost.class, compose);
        // "My profile" opens the channel and group picker for a result.
        newPost.findViewById(R.id.profileLayout).performClick();
        ShadowActivity.IntentForResult pick = started(newPost, GlobalSearchFragmentActivity.class);
        GlobalSearchFragmentActivity picker = open(GlobalSearchFragmentActivity.class, pick);
        // The picker's pager holds two pages, channels first.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) picker.findViewById(R.id.viewPager)).getAdapter().getCount());
        androidx.recyclerview.widget.RecyclerView channels = picker.fragments.get(0).getView().findViewById(R.id.list);
        // "Harb" matches "Harbour news" but not "Depot alerts", so one row should be left.
        picker.searchEditText.setText("Harb");
        // nextFrame lets the list lay out its rows between checks; the wait holds until exactly
        // the searched channel shows.
        waitFor("the channel searched for", () -> mobi.calrono.app.room.CalronoDBToolsTest.nextFrame() && channels.getChildCount() == 1
                && ((android.widget.TextView) channels.getChildAt(0).findViewById(R.id.channel_name_textView)).getText().toString().equals("Harbour news"));
        // Tapping the row makes the picker's result, which is handed to the composer with its
        // request code.
        channels.getChildAt(0).performClick();
        newPost.onActivityResult(pick.requestCode, resultCode(picker), resultIntent(picker));
        assertEquals("Harbour news", ((android.widget.TextView) newPost.findViewById(R.id.postedIn)).getText().toString());
        newPost.postText.setText("Ships due at dawn");
        newPost.findViewById(R.id.submit).performClick();
        // The post the wall shows at once carries the picked channel as the picker handed it on.
        assertEquals("Harbour news", new org.json.JSONObject(resultIntent(newPost).getStringExtra("data")).optJSONObject("data").optJSONObject("channel").optString("name"));
        social.onActivityResult(compose.requestCode, resultCode(newPost), resultIntent(newPost));
        waitFor("the post on the server", () -> server.store().find("posts", "text", "Ships due at dawn") != null);
        // The server stores the post under the picked channel's id.
        assertEquals(harbour, server.store().find("posts", "text", "Ships due at dawn").optString("channelId"));
    }
}
