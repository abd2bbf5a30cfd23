/*
 * Robolectric tests of a channel's page that drive FeedHomeActivity and the screens it starts,
 * against the test base's fake server, with a user signed in first in each test. Each test adds a
 * channel on the server and opens its page through openChannel. It then taps the page's views, or
 * builds the next screen from the intent the page started and hands any result back by hand.
 * Outcomes are checked on the screen and in the server's store, or in the channel object
 * addChannel returned, which the waits read for changes made on the server.
 */
package mobi.calrono.app.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A channel's home page: follow it and see its followers, and write a post there (NewPost + UploadTask). */
public class FeedChannelTest extends FeedsTestBase {

    /**
     * Builds the page's intent with activity set to channel and the channel's id, and returns only
     * once the page has its channel model, so callers can tap controls that need it.
     */
    private FeedHomeActivity openChannel(JSONObject channel) {
        Intent intent = new Intent(context(), FeedHomeActivity.class).putExtra("activity", "channel")
                .putExtra("channel_id", channel.optString("_id"));
        FeedHomeActivity home = Robolectric.buildActivity(FeedHomeActivity.class, intent).setup().get();
        waitFor("the channel", () -> home.channelModel != null);
        return home;
    }

    @Test
    public void followChannelAndSeeFollowers() throws Exception {
        signIn(ME);
        JSONObject channel = addChannel("Design", ASHA);
        FeedHomeActivity home = openChannel(channel);
        home.followLayout.performClick();
        // The follow is read off the channel object addChannel returned, so that object must be
        // the server's own copy for this wait to see the change.
        waitFor("the follow on the server", () -> channel.optJSONArray("followers").toString().contains(ME));
        assertEquals(2, channel.optJSONArray("followers").length());
        home.followersView.performClick();
        // The page only records the intent it started; the list screen is built from that intent
        // here so it gets the channel's extras.
        FollowListActivity followers = Robolectric.buildActivity(FollowListActivity.class, startedIntent(home, FollowListActivity.class)).setup().get();
        waitFor("the channel's followers", () -> followers.adapter.items != null && followers.adapter.items.length() == 2);
        // Scrolling to the end drives the paging helper until it reports the end; the count still
        // being two afterwards shows the paging added no repeated rows.
        scrollToEnd(followers.followListView);
        waitFor("the end of the list", () -> followers.pagingHelper.endReached);
        assertEquals(2, followers.adapter.items.length());
    }

    @Test
    public void postInChannelReachesServer() throws Exception {
        signIn(ME);
        JSONObject channel = addChannel("Design", ME);
        FeedHomeActivity home = openChannel(channel);
        home.findViewById(R.id.fab_btn).performClick();
        ShadowActivity.IntentForResult started = started(home, NewPost.class);
        NewPost compose = open(NewPost.class, started);
        compose.postText.setText("New colours are out");
        compose.findViewById(R.id.submit).performClick();
        // Robolectric does not deliver the composer's result to the page, so it is handed back
        // with the request code the page started it under; the new post is checked first in the
        // feed before the server's copy is awaited.
        home.onActivityResult(started.requestCode, resultCode(compose), resultIntent(compose));
        assertEquals("New colours are out", home.feedAdapter.items.optJSONObject(0).optString("text"));
        waitFor("the stored post", () -> server.store().find("posts", "text", "New colours are out") != null);
        JSONObject stored = server.store().find("posts", "text", "New colours are out");
        assertEquals(channel.optString("_id"), stored.optString("channelId"));
        assertTrue(stored.optJSONObject("user").optString("_id").equals(ME));
    }

    /** The channel's admin edits it from the page's settings: a new description, and a cover picked in the gallery and cropped; the server keeps both. */
    @Test
    public void adminEditsChannel() throws Exception {
        signIn(ME);
        JSONObject channel = addChannel("Design", ME);
        FeedHomeActivity home = openChannel(channel);
        // The page keeps the channel on the device in the background; the editor reads it from there.
        waitFor("the channel kept", () -> "Design".equals(new ChannelStore(context()).getChannelById(channel.optString("_id")).getName()));
        home.settingsLabel.performClick();
        NewChannelActivity edit = open(NewChannelActivity.class, started(home, NewChannelActivity.class));
        assertEquals("Design", edit.channelNameInput.getText().toString());
        edit.descriptionInput.setText("Colours and type");
        // Granted before the picture menu is used; the next line reads the gallery request that
        // menu started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        new PictureMenuItemListener(edit, false, edit.coverPic).onMenuItemClick(new org.robolectric.fakes.RoboMenuItem(R.id.update_picture));
        pickAndCrop(edit, shadowOf(edit).getNextStartedActivityForResult(), "cover.png", 40, 20);
        new ChannelCreateClickListener(edit).onClick(null); // the toolbar's update button
        waitFor("the edit on the server", () -> "Colours and type".equals(channel.optString("description")));
        // The cover is matched only on the /image/ part of the stored value, not on a full path.
        waitFor("the cover on the server", () -> channel.optString("cover_pic").contains("/image/"));
    }

    /** The editor of a kept channel with the first built-in cover (and one admin) shows that cover. */
    @Test
    public void editorShowsTheChannelsBuiltInCover() throws Exception {
        signIn(ME);
        // cover_pic_id 0 is put on the server copy before the page opens, so the kept channel
        // carries it and the editor's pager is expected at item 0.
        JSONObject channel = addChannel("Design", ME).put("cover_pic_id", 0);
        FeedHomeActivity home = openChannel(channel);
        waitFor("the channel kept", () -> "Design".equals(new ChannelStore(context()).getChannelById(channel.optString("_id")).getName()));
        home.settingsLabel.performClick();
        NewChannelActivity edit = open(NewChannelActivity.class, started(home, NewChannelActivity.class));
        assertEquals(0, edit.viewPager.getCurrentItem());
    }

    /** A new channel with no posts yet says so on its page. */
    @Test
    public void anEmptyChannelSaysItHasNoPosts() throws Exception {
        signIn(ME);
        FeedHomeActivity home = openChannel(addChannel("Design", ME));
        // Both the adapter's items and the visible error view are awaited, so the empty-state
        // title is read only after the first, empty page has come back.
        waitFor("the channel's empty page", () -> home.feedAdapter != null && home.feedAdapter.items != null
                && home.errorView.getVisibility() == android.view.View.VISIBLE);
        assertEquals("No posts currently exist for the Channel.", home.emptyTitle.getText().toString());
    }
}
