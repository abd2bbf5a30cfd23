/*
 * Drives the channel screens end to end against the test server: the Following and Explore lists,
 * refreshing, creating a channel, the details screen with its tabs, and an admin's editing,
 * deleting, inviting and promoting. Most tests seed channels and posts straight into the server
 * store, sign in, build a screen with Robolectric, and then wait on a condition until a list, a
 * view or the stored server record shows the expected change. Robolectric does not run started
 * screens, so tests read the next started intent, build that screen themselves and hand its result
 * back by hand. The static helpers read rows by their channel-name text and are shared with
 * ChannelPinsTest.
 */
package mobi.calrono.app.feedsV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.AppTestBase;
import mobi.calrono.app.room.CalronoDBToolsTest;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Channels: the Following and Explore lists of ChannelListActivity (opened from home's More page), and follow. */
public class ChannelsTest extends AppTestBase {

    /**
     * JUnit runs this before each test, so every test begins with the database reset.
     */
    @Before
    public void freshDatabase() throws Exception {
        CalronoDBToolsTest.resetDatabase();
    }

    /**
     * Stores a public channel with the given id, name and followers; seq_id goes in as a string
     * and admins default to the other user, so tests that need the signed-in user as admin put
     * "admins" on the returned object.
     */
    static JSONObject addChannel(mobi.calrono.server.Store store, String id, long seq, String name, String... followers) throws Exception {
        JSONObject channel = new JSONObject().put("_id", id).put("seq_id", String.valueOf(seq)).put("name", name)
                .put("account_id", "acc-northwind").put("privacy", "public").put("type", "user")
                .put("followers", new JSONArray(java.util.Arrays.asList(followers))).put("admins", new JSONArray().put("user-asha-nw"));
        store.add("channels", channel);
        return channel;
    }

    /** The names the list's rows show. */
    static java.util.List<String> shownNames(RecyclerView list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // Only rows attached to the RecyclerView are read, so rows scrolled out of view are not in
        // the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.channel_name_textView)).getText().toString());
        }
        return names;
    }

    /**
     * Unlike chip in ChannelPinsTest this never returns null: when no attached row shows the name
     * the test fails with an AssertionError naming it.
     */
    static View rowOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.channel_name_textView)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void followingAndExploreListsAndFollow() throws Exception {
        // The signed-in user follows "Sales news" but not "Sports club", so each list must show
        // exactly one row, one name per list.
        addChannel(server.store(), "ch-sales", 10, "Sales news", "user-ben-nw", "user-asha-nw");
        addChannel(server.store(), "ch-sports", 20, "Sports club", "user-asha-nw");
        signIn("user-ben-nw");

        ChannelListActivity channels = Robolectric.buildActivity(ChannelListActivity.class,
                new Intent(context(), ChannelListActivity.class)).setup().get();
        // Index 0 of the activity's fragments is the Following list and index 1 is Explore.
        RecyclerView following = ((ChannelListFragment) channels.fragments.get(0)).recyclerView;
        RecyclerView explore = ((ChannelListFragment) channels.fragments.get(1)).recyclerView;
        waitFor("both lists", () -> CalronoDBToolsTest.nextFrame() && following.getChildCount() == 1 && explore.getChildCount() == 1);
        assertEquals("Sales news", shownNames(following).get(0));
        assertEquals("Sports club", shownNames(explore).get(0));
        // Two followers because two ids were given to addChannel for this channel.
        assertEquals("2 followers", ((TextView) rowOf(following, "Sales news").findViewById(R.id.channel_followers_count_textView)).getText().toString());

        View follow = rowOf(explore, "Sports club").findViewById(R.id.channel_follow_button);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals("Follow", ((TextView) follow).getText().toString());
        // The follow must reach the server first; the row then swaps its Follow button for the
        // Following label, and the button must no longer be visible.
        follow.performClick();
        waitFor("the follow on the server", () -> CalronoDBToolsTest.nextFrame() && server.store().find("channels", "_id", "ch-sports").optJSONArray("followers").toString().contains("user-ben-nw"));
        waitFor("the row to show following", () -> CalronoDBToolsTest.nextFrame() && rowOf(explore, "Sports club").findViewById(R.id.channel_following).getVisibility() == View.VISIBLE);
        assertEquals("Following", ((TextView) rowOf(explore, "Sports club").findViewById(R.id.channel_following)).getText().toString());
        assertTrue(rowOf(explore, "Sports club").findViewById(R.id.channel_follow_button).getVisibility() != View.VISIBLE);
    }

    /** A finger pulling the Following list down refreshes it (the list sits in the refresh layout, which holds it). */
    @Test
    public void aPullOnTheListRefreshesIt() throws Exception {
        addChannel(server.store(), "ch-sales", 10, "Sales news", "user-ben-nw");
        signIn("user-ben-nw");
        ChannelListActivity channels = Robolectric.buildActivity(ChannelListActivity.class,
                new Intent(context(), ChannelListActivity.class)).setup().get();
        ChannelListFragment fragment = (ChannelListFragment) channels.fragments.get(0);
        // The first load has to settle, with state "loaded" and no spinner, before the pull, or
        // the second row could come from that load rather than from the refresh.
        waitFor("the list's load", () -> CalronoDBToolsTest.nextFrame() && fragment.recyclerView.getChildCount() == 1
                && "loaded".equals(fragment.viewModel.getNetworkState().getValue()) && !fragment.refreshLayout.isRefreshing());
        // Added only after the first load, so a second row can appear only through the refresh.
        addChannel(server.store(), "ch-stores", 11, "Stores news", "user-ben-nw");
        pull(fragment.refreshLayout);
        waitFor("the refreshed list", () -> CalronoDBToolsTest.nextFrame() && fragment.recyclerView.getChildCount() == 2);
        waitFor("the spinner to stop", () -> CalronoDBToolsTest.nextFrame() && !fragment.refreshLayout.isRefreshing());
    }

    /** With the server out of reach the Following list's load still ends: its spinner stops. */
    @Test
    public void aFailedLoadStopsTheSpinner() throws Exception {
        signIn("user-ben-nw");
        // Stopping the server before the screen is built makes its first load fail.
        server.stop();
        ChannelListActivity channels = Robolectric.buildActivity(ChannelListActivity.class,
                new Intent(context(), ChannelListActivity.class)).setup().get();
        ChannelListFragment fragment = (ChannelListFragment) channels.fragments.get(0);
        // Even after the failure the state must end as "loaded" and the spinner must stop; the
        // test asks nothing about the rows.
        waitFor("the end of the load", () -> CalronoDBToolsTest.nextFrame()
                && "loaded".equals(fragment.viewModel.getNetworkState().getValue()) && !fragment.refreshLayout.isRefreshing());
    }

    /** After the screen is made anew (the phone turned), a channel just created refreshes the Following list it shows. */
    @Test
    public void aNewChannelRefreshesFollowingAfterTheScreenIsMadeAnew() throws Exception {
        addChannel(server.store(), "ch-sales", 10, "Sales news", "user-ben-nw");
        signIn("user-ben-nw");
        org.robolectric.android.controller.ActivityController<ChannelListActivity> screen = Robolectric.buildActivity(ChannelListActivity.class,
                new Intent(context(), ChannelListActivity.class)).setup();
        // After recreate the Following fragment is looked up in the new activity's fragment
        // manager by its "type" argument instead of by list index.
        screen.recreate();
        ChannelListFragment shown = (ChannelListFragment) screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> "following".equals(f.getArguments().getString("type"))).findFirst().get();
        waitFor("the list", () -> CalronoDBToolsTest.nextFrame() && shown.recyclerView.getChildCount() == 1);
        addChannel(server.store(), "ch-stores", 11, "Stores news", "user-ben-nw");
        // Delivers request code 3 with RESULT_OK and a "data" extra straight to the rebuilt
        // activity, standing for what a finished channel creation hands back.
        screen.get().onActivityResult(3, android.app.Activity.RESULT_OK, new Intent().putExtra("data", 1));
        waitFor("the refreshed list", () -> CalronoDBToolsTest.nextFrame() && shown.recyclerView.getChildCount() == 2);
    }

    @Test
    public void detailsOpenFromTheListWithTheirTabsAndFollow() throws Exception {
        addChannel(server.store(), "ch-sports", 20, "Sports club", "user-asha-nw");
        // Three posts: two in this channel, one of them with an image, and one in another channel
        // that the posts tab must leave out.
        mobi.calrono.app.newfeeds.WallTest.addPost(this, server.store(), "post-match", 30, "Match on Sunday").put("channelId", "ch-sports");
        mobi.calrono.app.newfeeds.WallTest.addPost(this, server.store(), "post-other", 31, "Not in the channel").put("channelId", "ch-else");
        mobi.calrono.app.newfeeds.WallTest.addPost(this, server.store(), "post-photos", 32, "Photos from the match").put("channelId", "ch-sports")
                .put("images", new JSONArray().put("http://127.0.0.1:9/a.png"));
        signIn("user-ben-nw");
        ChannelListActivity channels = Robolectric.buildActivity(ChannelListActivity.class,
                new Intent(context(), ChannelListActivity.class)).setup().get();
        RecyclerView explore = ((ChannelListFragment) channels.fragments.get(1)).recyclerView;
        waitFor("the explore list", () -> CalronoDBToolsTest.nextFrame() && explore.getChildCount() == 1);
        rowOf(explore, "Sports club").performClick();
        // A row tap starts the details screen with a plain start, so the intent is read as the
        // next started activity.
        Intent details = org.robolectric.Shadows.shadowOf(channels).getNextStartedActivity();
        assertEquals(ChannelDetailsActivity.class.getName(), details.getComponent().getClassName());

        ChannelDetailsActivity channel = Robolectric.buildActivity(ChannelDetailsActivity.class, details).setup().get();
        waitFor("the channel's header", () -> CalronoDBToolsTest.nextFrame() && "Sports club".equals(channel.channelName.getText().toString()));
        // Only an organization channel shows the organization label.
        assertEquals(View.GONE, channel.findViewById(R.id.orgChannelLbl).getVisibility());
        // Four tabs; the tests use index 1 for About, 2 for Photos and 3 for Members.
        assertEquals(4, channel.viewPager.getAdapter().getCount());
        // The paged list's snapshot holds null for rows not loaded yet, hence the null checks in
        // both conditions.
        waitFor("the channel's posts", () -> CalronoDBToolsTest.nextFrame() && channel.postsFragment.adapter.getCurrentList() != null
                && channel.postsFragment.adapter.getCurrentList().snapshot().stream().anyMatch(p -> p != null && "Match on Sunday".equals(p.getText())));
        assertTrue(channel.postsFragment.adapter.getCurrentList().snapshot().stream().noneMatch(p -> p != null && "Not in the channel".equals(p.getText())));
        // Only the post with an image adds a photo, so the Photos tab must count exactly one item.
        RecyclerView photos = ((ProfileImagesFragment) ((ChannelDetailsActivity.TabsAdapter) channel.viewPager.getAdapter()).fragments.get(2)).imageList;
        waitFor("the channel's photos", () -> CalronoDBToolsTest.nextFrame() && photos.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, channel.followButton.getVisibility());
        assertEquals("Follow", channel.followButton.getText().toString());
        channel.followButton.performClick();
        waitFor("the follow on the server", () -> CalronoDBToolsTest.nextFrame() && server.store().find("channels", "_id", "ch-sports").optJSONArray("followers").toString().contains("user-ben-nw"));
    }

    /** A photo of the Photos tab opens in the full-screen viewer, which centres it in its row. */
    @Test
    public void aPhotoOpensInTheViewer() throws Exception {
        addChannel(server.store(), "ch-sports", 20, "Sports club", "user-asha-nw");
        mobi.calrono.app.newfeeds.WallTest.addPost(this, server.store(), "post-photos", 32, "Photos from the match").put("channelId", "ch-sports")
                .put("images", new JSONArray().put("http://127.0.0.1:9/a.png"));
        signIn("user-asha-nw");
        ChannelDetailsActivity channel = Robolectric.buildActivity(ChannelDetailsActivity.class,
                new Intent(context(), ChannelDetailsActivity.class).putExtra("_id", "ch-sports")).setup().get();
        // The Photos tab is selected before its list is read and measured.
        channel.viewPager.setCurrentItem(2);
        RecyclerView photos = ((ProfileImagesFragment) ((ChannelDetailsActivity.TabsAdapter) channel.viewPager.getAdapter()).fragments.get(2)).imageList;
        waitFor("the channel's photo", () -> CalronoDBToolsTest.nextFrame() && photos.getAdapter().getItemCount() == 1);
        // The list is measured and laid out at a fixed 480 by 800 so that its first row exists as
        // a child to click.
        photos.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        photos.layout(0, 0, 480, 800);
        photos.getChildAt(0).performClick();
        // The viewer is a fragment added under the tag "fragment_edit_name", which is how the test
        // finds it.
        waitFor("the viewer", () -> CalronoDBToolsTest.nextFrame() && channel.getSupportFragmentManager().findFragmentByTag("fragment_edit_name") != null);
        RecyclerView viewer = channel.getSupportFragmentManager().findFragmentByTag("fragment_edit_name").getView().findViewById(R.id.recycler);
        viewer.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        viewer.layout(0, 0, 480, 800);
        // One child after the same fixed layout shows the viewer holding exactly the one photo in
        // its row.
        assertEquals(1, viewer.getChildCount());
    }

    @Test
    public void newChannelNameIsCheckedThenTheChannelIsCreated() throws Exception {
        addChannel(server.store(), "ch-sales", 10, "Sales news", "user-ben-nw");
        signIn("user-ben-nw");
        ChannelListActivity channels = Robolectric.buildActivity(ChannelListActivity.class,
                new Intent(context(), ChannelListActivity.class)).setup().get();
        // The floating button starts the creation form; its intent is read back and built below.
        channels.fab.performClick();
        Intent create = org.robolectric.Shadows.shadowOf(channels).getNextStartedActivity();
        NewChannelActivity form = Robolectric.buildActivity(NewChannelActivity.class, create).setup().get();
        // One frame lets the form add its "channel_details" fragment before the test looks it up.
        CalronoDBToolsTest.nextFrame();
        NewChannelFragment fragment = (NewChannelFragment) form.getSupportFragmentManager().findFragmentByTag("channel_details");
        android.view.Menu menu = org.robolectric.Shadows.shadowOf(form).getOptionsMenu();
        // Done lives in the menu item's action view, so the test clicks that view's text rather
        // than the menu item.
        TextView done = menu.findItem(R.id.action_done).getActionView().findViewById(R.id.menuItemText);
        // Without the org_channel permission the channel type chooser is hidden, both types with it.
        assertTrue(!form.findViewById(R.id.org).isShown() && !form.findViewById(R.id.rbPvt).isShown());

        // The existing channel's name draws an error from the server's check; a free name must
        // then set nameAlreadyChecked before submitting.
        fragment.nameInput.setText("Sales news");
        waitFor("the name check", () -> CalronoDBToolsTest.nextFrame() && fragment.nameInput.getError() != null);
        fragment.nameInput.setText("Trail runners");
        waitFor("the name check", () -> CalronoDBToolsTest.nextFrame() && fragment.nameAlreadyChecked);
        // The cover picture, from the popup's gallery item through the cropper, goes with the new channel.
        org.robolectric.Shadows.shadowOf(form.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        fragment.coverPicButton.performClick();
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the update_picture item, which leads to the
        // gallery pick and crop that pickAndCrop answers.
        org.robolectric.Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.update_picture));
        GroupsTest.pickAndCrop(form);
        done.performClick();
        waitFor("the new channel on the server", () -> CalronoDBToolsTest.nextFrame()
                && server.store().find("channels", "name", "Trail runners") != null);
        // The creator ends up among the admins, and the stored cover_pic path carries /image/, so
        // the cropped picture reached the server with the channel.
        assertTrue(server.store().find("channels", "name", "Trail runners").getJSONArray("admins").toString().contains("user-ben-nw"));
        assertTrue(server.store().find("channels", "name", "Trail runners").optString("cover_pic").contains("/image/"));
    }

    /** A name the server's check found taken is not sent: the form says so and stays open. */
    @Test
    public void aTakenChannelNameIsNotSubmitted() throws Exception {
        addChannel(server.store(), "ch-sales", 10, "Sales news", "user-ben-nw");
        signIn("user-ben-nw");
        // Mode "new" builds the form directly, without going through the list screen.
        NewChannelActivity form = Robolectric.buildActivity(NewChannelActivity.class,
                new Intent(context(), NewChannelActivity.class).putExtra("mode", "new")).setup().get();
        CalronoDBToolsTest.nextFrame();
        NewChannelFragment fragment = (NewChannelFragment) form.getSupportFragmentManager().findFragmentByTag("channel_details");
        fragment.nameInput.setText("Sales news");
        waitFor("the name check", () -> CalronoDBToolsTest.nextFrame() && fragment.nameInput.getError() != null);
        org.robolectric.Shadows.shadowOf(form).getOptionsMenu().findItem(R.id.action_done).getActionView()
                .findViewById(R.id.menuItemText).performClick();
        // The refusal shows as a toast; the latest dialog not being a progress dialog is taken as
        // the sign that no request went out.
        assertEquals(form.getString(R.string.channel_name_already_exist), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue("no request goes out", !(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
    }

    /** Opens the channel editor from the details screen's edit icon, as an admin sees it. */
    static NewChannelFragment openEditor(ChannelDetailsActivity channel) {
        // The edit icon is checked only after the channel has loaded into channelLiveData, since
        // its visibility depends on the loaded record.
        waitFor("the channel", () -> CalronoDBToolsTest.nextFrame() && channel.channelLiveData.getValue() != null);
        assertEquals(View.VISIBLE, channel.editIcon.getVisibility());
        channel.editIcon.performClick();
        Intent edit = org.robolectric.Shadows.shadowOf(channel).getNextStartedActivity();
        // The editor is started in "edit" mode, the mode under which the form fills in the
        // existing channel.
        assertEquals("edit", edit.getStringExtra("mode"));
        NewChannelActivity form = Robolectric.buildActivity(NewChannelActivity.class, edit).setup().get();
        CalronoDBToolsTest.nextFrame();
        NewChannelFragment fragment = (NewChannelFragment) form.getSupportFragmentManager().findFragmentByTag("channel_details");
        // Waits until the name field is filled from the channel, so callers can read and change it
        // straight away.
        waitFor("the channel in the form", () -> CalronoDBToolsTest.nextFrame() && fragment.nameInput.getText().length() > 0);
        return fragment;
    }

    @Test
    public void anAdminRenamesThenDeletesTheChannel() throws Exception {
        // The admins are replaced so the signed-in user is the only admin, which is what shows the
        // edit icon.
        addChannel(server.store(), "ch-sales", 10, "Sales news", "user-ben-nw").put("admins", new JSONArray().put("user-ben-nw"));
        signIn("user-ben-nw");
        ChannelDetailsActivity channel = Robolectric.buildActivity(ChannelDetailsActivity.class,
                new Intent(context(), ChannelDetailsActivity.class).putExtra("_id", "ch-sales")).setup().get();

        NewChannelFragment form = openEditor(channel);
        assertEquals("Sales news", form.nameInput.getText().toString());
        form.nameInput.setText("Sales team news");
        waitFor("the name check", () -> CalronoDBToolsTest.nextFrame() && form.nameAlreadyChecked);
        org.robolectric.Shadows.shadowOf(form.getActivity()).getOptionsMenu().findItem(R.id.action_done).getActionView()
                .findViewById(R.id.menuItemText).performClick();
        // The rename is checked on the server record first, then on the details screen.
        waitFor("the new name on the server", () -> CalronoDBToolsTest.nextFrame()
                && "Sales team news".equals(server.store().find("channels", "_id", "ch-sales").optString("name")));

        // The edit drops the stored channel; the details screen fetches it again from the server.
        waitFor("the new name on the details screen", () -> CalronoDBToolsTest.nextFrame() && "Sales team news".equals(channel.channelName.getText().toString()));
        // The editor is opened a second time from the same details screen, now showing the new
        // name.
        NewChannelFragment again = openEditor(channel);
        View delete = again.getView().findViewById(R.id.deleteBtn);
        // The delete button must be visible in the editor, as it is for an admin.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // The confirmation is the dialog kept in FeedUtils.currentDialog; its btDone button
        // confirms the delete.
        waitFor("the confirmation", () -> mobi.calrono.app.feeds.FeedUtils.currentDialog != null && mobi.calrono.app.feeds.FeedUtils.currentDialog.isShowing());
        mobi.calrono.app.feeds.FeedUtils.currentDialog.findViewById(R.id.btDone).performClick();
        // find returns null once the server has removed the record; only then is the form expected
        // to close.
        waitFor("the channel gone from the server", () -> CalronoDBToolsTest.nextFrame() && server.store().find("channels", "_id", "ch-sales") == null);
        waitFor("the form to close", () -> again.getActivity().isFinishing());
    }

    /** Under a tall cover the editor scrolls: tags and delete keep their room. */
    @Test
    public void theEditorsTagsAndDeleteHaveRoomUnderATallCover() throws Exception {
        // A 600 by 900 cover, taller than wide, takes up room at the top of the editor and pushes
        // the fields below it down.
        java.io.File cover = new java.io.File(context().getCacheDir(), "cover.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(600, 900, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", cover);
        addChannel(server.store(), "ch-sales", 10, "Sales news", "user-ben-nw").put("admins", new JSONArray().put("user-ben-nw"))
                .put("cover_pic", android.net.Uri.fromFile(cover).toString());
        signIn("user-ben-nw");
        ChannelDetailsActivity channel = Robolectric.buildActivity(ChannelDetailsActivity.class,
                new Intent(context(), ChannelDetailsActivity.class).putExtra("_id", "ch-sales")).setup().get();
        NewChannelFragment form = openEditor(channel);
        // The cover counts as shown once the view holds a BitmapDrawable; one more frame lets the
        // layout settle before the heights are read.
        waitFor("the cover", () -> CalronoDBToolsTest.nextFrame() && form.coverPicView.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        CalronoDBToolsTest.nextFrame();
        // Each of these views having a height above zero shows it still has room below the tall
        // cover.
        assertTrue(form.getView().findViewById(R.id.categorySection).getHeight() > 0);
        assertTrue(form.getView().findViewById(R.id.deleteBtn).getHeight() > 0);
        assertTrue(form.nameClearButton.getHeight() > 0);
    }

    /** A profile picture an admin uploads shows in the channel's Photos tab. */
    @Test
    public void anUploadedProfilePictureShowsInThePhotosTab() throws Exception {
        addChannel(server.store(), "ch-sales", 10, "Sales news", "user-ben-nw").put("admins", new JSONArray().put("user-ben-nw"));
        signIn("user-ben-nw");
        ChannelDetailsActivity channel = Robolectric.buildActivity(ChannelDetailsActivity.class,
                new Intent(context(), ChannelDetailsActivity.class).putExtra("_id", "ch-sales")).setup().get();
        NewChannelFragment form = openEditor(channel);
        // Granting read storage lets the popup's gallery item go on to the pick instead of asking
        // for permission.
        org.robolectric.Shadows.shadowOf(form.getActivity().getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        form.profilePicView.performClick();
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        org.robolectric.Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.update_picture));
        GroupsTest.pickAndCrop(form.getActivity());
        org.robolectric.Shadows.shadowOf(form.getActivity()).getOptionsMenu().findItem(R.id.action_done).getActionView()
                .findViewById(R.id.menuItemText).performClick();
        // A non-empty profile_pic_original on the server record shows the upload finished.
        waitFor("the picture on the server", () -> CalronoDBToolsTest.nextFrame()
                && !server.store().find("channels", "_id", "ch-sales").optString("profile_pic_original").isEmpty());

        // A fresh details screen is built so its Photos tab loads after the upload.
        ChannelDetailsActivity again = Robolectric.buildActivity(ChannelDetailsActivity.class,
                new Intent(context(), ChannelDetailsActivity.class).putExtra("_id", "ch-sales")).setup().get();
        RecyclerView photos = ((ProfileImagesFragment) ((ChannelDetailsActivity.TabsAdapter) again.viewPager.getAdapter()).fragments.get(2)).imageList;
        waitFor("the picture in the Photos tab", () -> CalronoDBToolsTest.nextFrame() && photos.getAdapter().getItemCount() == 1);
        // Counting an item is not enough: its row must also be laid out with an image of some
        // height.
        waitFor("the picture's row laid out", () -> CalronoDBToolsTest.nextFrame() && photos.getChildCount() == 1
                && photos.getChildAt(0).findViewById(R.id.image).getHeight() > 0);
    }

    @Test
    public void anAdminPicksPeopleToAddToTheChannel() throws Exception {
        addChannel(server.store(), "ch-sales", 10, "Sales news", "user-ben-nw").put("admins", new JSONArray().put("user-ben-nw"));
        signIn("user-ben-nw");
        ChannelDetailsActivity channel = Robolectric.buildActivity(ChannelDetailsActivity.class,
                new Intent(context(), ChannelDetailsActivity.class).putExtra("_id", "ch-sales")).setup().get();
        waitFor("the channel", () -> CalronoDBToolsTest.nextFrame() && channel.channelLiveData.getValue() != null);
        // The invite icon starts UserSelectionActivity with a plain start; that same intent is
        // used below to deliver the picked people back.
        channel.inviteIcon.performClick();
        Intent pick = org.robolectric.Shadows.shadowOf(channel).getNextStartedActivity();
        assertEquals(UserSelectionActivity.class.getName(), pick.getComponent().getClassName());

        UserSelectionActivity people = Robolectric.buildActivity(UserSelectionActivity.class, pick).setup().get();
        waitFor("the people to pick", () -> CalronoDBToolsTest.nextFrame() && people.findViewById(R.id.usersList) != null
                && ((RecyclerView) people.findViewById(R.id.usersList)).getChildCount() > 0);
        RecyclerView list = people.findViewById(R.id.usersList);
        View asha = null;
        // Scans only the attached rows for the other user's name; if it appears twice, the last
        // match is kept.
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("Asha Rao".equals(((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText().toString())) {
                asha = list.getChildAt(i);
            }
        }
        org.junit.Assert.assertNotNull(asha);
        asha.performClick();
        ((androidx.appcompat.widget.Toolbar) people.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_done).getActionView()
                .findViewById(R.id.menuItemText).performClick();
        // Done finishes the picker, whose result intent carries the picked person.
        assertTrue(people.isFinishing());

        // The channel screen gets the picker's result as if from its started activity, and that
        // result sends the new follower to the server.
        org.robolectric.Shadows.shadowOf(channel).receiveResult(pick, android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(people).getResultIntent());
        waitFor("the new follower on the server", () -> CalronoDBToolsTest.nextFrame()
                && server.store().find("channels", "_id", "ch-sales").optJSONArray("followers").toString().contains("user-asha-nw"));
        // Two followers: the signed-in user given to addChannel and the one just added.
        waitFor("the new count on the channel", () -> CalronoDBToolsTest.nextFrame() && channel.channelLiveData.getValue().getFollowers() == 2);
    }

    /** The member's row, the list scrolled to it as a finger would (the Members page shows a few rows), or null. */
    static View memberShowing(RecyclerView members, String name) {
        // Scrolls to each position in turn and looks for the row after a frame, since only rows
        // near the scrolled position are attached; returns the first match, or null once every
        // position is tried.
        for (int i = 0; i < members.getAdapter().getItemCount(); i++) {
            members.scrollToPosition(i);
            CalronoDBToolsTest.nextFrame();
            View row = GroupSearchAndAdminsTest.memberRow(members, name);
            if (row != null) return row;
        }
        return null;
    }

    @Test
    public void anAdminMakesAFollowerAdminFromTheMembersTab() throws Exception {
        addChannel(server.store(), "ch-sales", 10, "Sales news", "user-ben-nw", "user-asha-nw").put("admins", new JSONArray().put("user-ben-nw"));
        signIn("user-ben-nw");
        ChannelDetailsActivity channel = Robolectric.buildActivity(ChannelDetailsActivity.class,
                new Intent(context(), ChannelDetailsActivity.class).putExtra("_id", "ch-sales")).setup().get();
        waitFor("the channel", () -> CalronoDBToolsTest.nextFrame() && channel.channelLiveData.getValue() != null);
        // Index 3 is the Members tab, selected before its list is read.
        channel.viewPager.setCurrentItem(3);
        RecyclerView members = ((UsersListFragment) ((ChannelDetailsActivity.TabsAdapter) channel.viewPager.getAdapter()).fragments.get(3)).recyclerView;
        waitFor("the channel's followers", () -> CalronoDBToolsTest.nextFrame() && memberShowing(members, "Asha Rao") != null);

        GroupSearchAndAdminsTest.pick(memberShowing(members, "Asha Rao"), R.id.item_admin, false, R.id.item_remove_admin);
        // The promotion is checked on the server record's admins, not on the screen.
        waitFor("the new admin on the server", () -> CalronoDBToolsTest.nextFrame()
                && server.store().find("channels", "_id", "ch-sales").optJSONArray("admins").toString().contains("user-asha-nw"));
    }
}
