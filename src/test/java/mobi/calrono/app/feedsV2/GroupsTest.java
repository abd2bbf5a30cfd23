/*
 * Robolectric tests of GroupsListActivity against the test server's store, plus helpers that
 * GroupSearchAndAdminsTest also uses. addGroup writes a group document into the store and
 * groupNamed reads one back by name; clickDone taps the done action the fragments put in the
 * toolbar; pickAndCrop plays the gallery and the cropper so the screen gets a cropped picture
 * back. The tests cover listing groups and creating one with a picture and a member, opening a
 * group from a push, the storage permission needed before a group picture pick, keeping the
 * new-group form across recreation, and leaving a group from its details.
 */
package mobi.calrono.app.feedsV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.AppTestBase;
import mobi.calrono.app.room.CalronoDBToolsTest;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Groups: GroupsListActivity (opened from home's More page) lists the user's groups; a new group gets a name and members. */
public class GroupsTest extends AppTestBase {

    @Before
    public void freshDatabase() throws Exception {
        // A fresh local database before each test keeps one test's stored groups out of the next.
        CalronoDBToolsTest.resetDatabase();
    }

    /**
     * Stores seq as a string under seq_id, puts the group in account acc-northwind, and makes the
     * first member the only admin; with no members, members[0] throws
     * ArrayIndexOutOfBoundsException. For example, addGroup(store, "grp-hiking", 20, "Hiking",
     * "user-asha-nw") stores seq_id "20", members ["user-asha-nw"] and admins ["user-asha-nw"].
     */
    static void addGroup(mobi.calrono.server.Store store, String id, long seq, String name, String... members) throws Exception {
        store.add("groups", new JSONObject().put("_id", id).put("seq_id", String.valueOf(seq)).put("name", name)
                .put("account_id", "acc-northwind").put("members", new JSONArray(java.util.Arrays.asList(members)))
                .put("admins", new JSONArray().put(members[0])));
    }

    /** Clicks the "done" action of the toolbar's menu, as the fragments put it there. */
    static void clickDone(GroupsListActivity activity) {
        // The done item is only in the toolbar's menu once the fragment has built it, so the wait
        // comes first; the click then goes to the menuItemText view inside the item's action view,
        // not to the menu item itself.
        waitFor("the done action", () -> CalronoDBToolsTest.nextFrame() && ((Toolbar) activity.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_done) != null);
        ((Toolbar) activity.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_done).getActionView()
                .findViewById(R.id.menuItemText).performClick();
    }

    static JSONObject groupNamed(mobi.calrono.server.Store store, String name) {
        // Scans every acc-northwind group and returns the first with exactly this name, or null,
        // so a wait can poll until the group has been created.
        for (JSONObject group : store.findAll("groups", "account_id", "acc-northwind")) {
            if (name.equals(group.optString("name"))) {
                return group;
            }
        }
        return null;
    }

    /** Answers the cropper the screen opened: the gallery gives a small picture, the cropper crops it and answers the screen. */
    static void pickAndCrop(android.app.Activity host) throws Exception {
        // The screen must already have started the cropper for a result; this takes that pending
        // start off the shadow's queue.
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = org.robolectric.Shadows.shadowOf(host).getNextStartedActivityForResult();
        assertEquals(com.theartofdev.edmodo.cropper.CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Builds the cropper from that very intent; after setup it has started its own picker for
        // a result, taken next.
        com.theartofdev.edmodo.cropper.CropImageActivity cropper = Robolectric.buildActivity(com.theartofdev.edmodo.cropper.CropImageActivity.class, crop.intent).setup().get();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = org.robolectric.Shadows.shadowOf(cropper).getNextStartedActivityForResult();
        java.io.File picture = new java.io.File(context().getCacheDir(), "picked.png");
        // Writes a 40 by 20 RGB PNG into the cache directory with ImageIO, to stand as the
        // gallery's picked file.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 20, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        // Answers the cropper's picker with the file's URI, as the gallery would.
        org.robolectric.Shadows.shadowOf(cropper).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(cropper).getResultCode());
        // Hands the cropper's result intent to the host as the answer to its crop request.
        org.robolectric.Shadows.shadowOf(host).receiveResult(crop.intent, android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(cropper).getResultIntent());
    }

    @Test
    public void listsMyGroupsAndCreatesOneWithMembers() throws Exception {
        addGroup(server.store(), "grp-design", 10, "Design guild", "user-asha-nw", "user-ben-nw");
        // Ben is a member of "Design guild" only, so the list must show one row.
        addGroup(server.store(), "grp-hiking", 20, "Hiking", "user-asha-nw");
        signIn("user-ben-nw");

        GroupsListActivity groups = Robolectric.buildActivity(GroupsListActivity.class,
                new Intent(context(), GroupsListActivity.class)).setup().get();
        RecyclerView list = groups.groupsFragment.recyclerView;
        waitFor("my groups", () -> CalronoDBToolsTest.nextFrame() && list.getChildCount() == 1);
        assertEquals("Design guild", ((TextView) list.getChildAt(0).findViewById(R.id.txt_grp_name)).getText().toString());
        // The bottom progress, which nothing of the list shows, stays hidden once the groups are in.
        assertTrue(!groups.findViewById(R.id.progressBottom).isShown());

        // The fab opens the new-group form.
        groups.groupsFragment.fab.performClick();
        waitFor("the new group screen", () -> CalronoDBToolsTest.nextFrame() && groups.findViewById(R.id.groupName) != null);
        clickDone(groups);
        // Done with an empty name must leave an error on the name field.
        assertNotNull("a name is required", ((EditText) groups.findViewById(R.id.groupName)).getError());

        ((EditText) groups.findViewById(R.id.groupName)).setText("Trekkers");
        // Storage is granted before the picture tap; the picture test below shows that without it
        // the first pick only asks for the permission.
        org.robolectric.Shadows.shadowOf(groups.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        groups.findViewById(R.id.profilePic).performClick();
        pickAndCrop(groups);
        waitFor("the picture", () -> CalronoDBToolsTest.nextFrame() && ((android.widget.ImageView) groups.findViewById(R.id.profilePic)).getDrawable() != null);
        // A second done, now with a name, moves on to picking people.
        clickDone(groups);
        waitFor("the people to pick", () -> CalronoDBToolsTest.nextFrame() && groups.findViewById(R.id.usersList) != null
                && ((RecyclerView) groups.findViewById(R.id.usersList)).getChildCount() > 0);
        RecyclerView people = groups.findViewById(R.id.usersList);
        // The picker's search field takes room above the people (below them, a plain view left it no height).
        assertTrue(((UserSelectionFragment) groups.getSupportFragmentManager().findFragmentByTag("select")).searchInput.getHeight() > 0);
        // The picker's search asks the server for the people whose name has the typed text.
        ((UserSelectionFragment) groups.getSupportFragmentManager().findFragmentByTag("select")).searchInput.setText("ash");
        // Advancing the main looper by a second lets work the typed text scheduled with a delay
        // run before the answer is checked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Only Asha's name contains "ash", so exactly one row is expected.
        waitFor("the search's answer", () -> CalronoDBToolsTest.nextFrame() && people.getChildCount() == 1);
        View asha = null;
        for (int i = 0; i < people.getChildCount(); i++) {
            if ("Asha Rao".equals(((TextView) people.getChildAt(i).findViewById(R.id.tvName)).getText().toString())) {
                asha = people.getChildAt(i);
            }
        }
        assertNotNull(asha);
        // Tapping her row selects her; the next done creates the group.
        asha.performClick();
        clickDone(groups);

        waitFor("the group on the server", () -> CalronoDBToolsTest.nextFrame() && groupNamed(server.store(), "Trekkers") != null);
        JSONArray members = groupNamed(server.store(), "Trekkers").getJSONArray("members");
        assertTrue(members.toString().contains("user-ben-nw") && members.toString().contains("user-asha-nw"));
        // The creator is counted in with the one picked person: exactly two members, Ben and Asha.
        assertEquals(2, members.length());
        // The uploaded picture's thumbnail path must contain "/image/".
        assertTrue(groupNamed(server.store(), "Trekkers").optString("profile_pic_thumbnail").contains("/image/"));
    }

    /** An "added to group" push opens the group; its details, not yet stored, come from the server with the member count. */
    @Test
    public void aGroupPushOpensTheGroupWhoseDetailsComeFromTheServer() throws Exception {
        addGroup(server.store(), "grp-design", 10, "Design guild", "user-asha-nw", "user-ben-nw");
        signIn("user-ben-nw");
        // The intent is the one FeedNotification builds for an added_to_group payload; the
        // activity is launched with it directly, with nothing of the group stored locally.
        Intent push = new mobi.calrono.app.gcm.handlers.FeedNotification(context(), new JSONObject().put("action", "added_to_group")
                .put("accountId", "acc-northwind").put("group_id", "grp-design").put("group_name", "Design guild"), false).getIntent();
        GroupsListActivity groups = Robolectric.buildActivity(GroupsListActivity.class, push).setup().get();
        waitFor("the group's feed", () -> CalronoDBToolsTest.nextFrame() && groups.getSupportFragmentManager().findFragmentByTag("feed") != null);
        ((Toolbar) groups.findViewById(R.id.tool_bar)).performClick();
        // The expected text is the plural form for 2 from the same resource, matching the two
        // members seeded.
        waitFor("the member count", () -> CalronoDBToolsTest.nextFrame() && groups.findViewById(R.id.membersCount) != null
                && groups.getResources().getQuantityString(R.plurals.members_with_count, 2, 2)
                .equals(((android.widget.TextView) groups.findViewById(R.id.membersCount)).getText().toString()));
    }

    /** An admin's picture pick asks for storage first; once the user allows what was asked, the next pick opens the cropper. */
    @Test
    public void theGroupPicturePickOpensTheCropperOnceStorageIsAllowed() throws Exception {
        // Ben is listed first, so he is the group's admin and gets the picture menu.
        addGroup(server.store(), "grp-design", 10, "Design guild", "user-ben-nw", "user-asha-nw");
        signIn("user-ben-nw");
        // The extras action=group_details and _id open the activity straight on that group's feed.
        GroupsListActivity groups = Robolectric.buildActivity(GroupsListActivity.class, new Intent(context(), GroupsListActivity.class)
                .putExtra("action", "group_details").putExtra("_id", "grp-design")).setup().get();
        waitFor("the group's feed", () -> CalronoDBToolsTest.nextFrame() && groups.getSupportFragmentManager().findFragmentByTag("feed") != null);
        ((Toolbar) groups.findViewById(R.id.tool_bar)).performClick();
        waitFor("the group's details", () -> CalronoDBToolsTest.nextFrame() && groups.findViewById(R.id.groupIcon) != null
                && groups.findViewById(R.id.groupIcon).hasOnClickListeners());
        // Picks twice: the first pick, with nothing granted, is expected to request a permission;
        // before the second the test grants exactly what the screen last asked for.
        for (int pick = 0; pick < 2; pick++) {
            if (pick == 1) {
                org.robolectric.Shadows.shadowOf(groups.getApplication()).grantPermissions(
                        org.robolectric.Shadows.shadowOf(groups).getLastRequestedPermission().requestedPermissions);
            }
            groups.findViewById(R.id.groupIcon).performClick();
            android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
            // Picks the update_picture item by calling the popup's listener.
            org.robolectric.Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.update_picture));
        }
        // getNextStartedActivityForResult takes the first pending start, so the cropper being next
        // means the first pick started nothing.
        assertEquals(com.theartofdev.edmodo.cropper.CropImageActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(groups).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** A restart of the screen, as on turning the phone, keeps the new group form the user was on. */
    @Test
    public void theNewGroupFormStaysWhenTheScreenIsRecreated() throws Exception {
        // No groups are seeded; only the form matters here.
        signIn("user-ben-nw");
        org.robolectric.android.controller.ActivityController<GroupsListActivity> screen = Robolectric.buildActivity(GroupsListActivity.class,
                new Intent(context(), GroupsListActivity.class)).setup();
        screen.get().groupsFragment.fab.performClick();
        waitFor("the new group screen", () -> CalronoDBToolsTest.nextFrame() && screen.get().findViewById(R.id.groupName) != null);
        // recreate destroys and rebuilds the activity; screen.get() then returns the new instance.
        screen.recreate();
        CalronoDBToolsTest.nextFrame();
        // A single frame after recreation must already show the form's name field.
        assertNotNull(screen.get().findViewById(R.id.groupName));
    }

    @Test
    public void aGroupOpensItsFeedThenDetailsAndTheUserLeavesIt() throws Exception {
        addGroup(server.store(), "grp-design", 10, "Design guild", "user-asha-nw", "user-ben-nw");
        // The post gets the group's id through the object addPost returns.
        mobi.calrono.app.newfeeds.WallTest.addPost(this, server.store(), "post-sketch", 30, "New sketches").put("groupId", "grp-design");
        signIn("user-ben-nw");
        GroupsListActivity groups = Robolectric.buildActivity(GroupsListActivity.class,
                new Intent(context(), GroupsListActivity.class)).setup().get();
        RecyclerView list = groups.groupsFragment.recyclerView;
        waitFor("my groups", () -> CalronoDBToolsTest.nextFrame() && list.getChildCount() == 1);

        list.getChildAt(0).performClick();
        waitFor("the group's feed", () -> CalronoDBToolsTest.nextFrame() && groups.getSupportFragmentManager().findFragmentByTag("feed") != null);
        mobi.calrono.app.newfeeds.NewFeedsFragment feed = (mobi.calrono.app.newfeeds.NewFeedsFragment) groups.getSupportFragmentManager().findFragmentByTag("feed");
        // Null entries of the paged snapshot are skipped; the wait ends once any loaded post has
        // the text "New sketches".
        waitFor("the group's post", () -> CalronoDBToolsTest.nextFrame() && feed.adapter != null && feed.adapter.getCurrentList() != null
                && feed.adapter.getCurrentList().snapshot().stream().anyMatch(p -> p != null && "New sketches".equals(p.getText())));
        // The group's feed starts with the new-post card, which writes in the group.
        RecyclerView posts = feed.getView().findViewById(R.id.feedsList);
        // The first row of the group's feed must have its content view, the new-post card's.
        waitFor("the new-post card", () -> CalronoDBToolsTest.nextFrame() && posts.getChildCount() > 0 && posts.getChildAt(0).findViewById(R.id.content) != null);
        posts.getChildAt(0).findViewById(R.id.content).performClick();
        // Tapping the card must start the compose screen for a result, aimed at this group.
        Intent compose = org.robolectric.Shadows.shadowOf(groups).getNextStartedActivityForResult().intent;
        assertEquals("group", compose.getStringExtra("postedIn"));
        assertEquals("grp-design", compose.getStringExtra("_id"));

        // The toolbar opens the group's details, whose exit button asks first, then leaves the group.
        ((Toolbar) groups.findViewById(R.id.tool_bar)).performClick();
        waitFor("the group's details", () -> CalronoDBToolsTest.nextFrame() && groups.findViewById(R.id.btn_exit_group) != null
                && groups.findViewById(R.id.btn_exit_group).hasOnClickListeners());
        // The details screen's exit button is built and shows "Exit group".
        assertEquals("Exit group", ((android.widget.TextView) groups.findViewById(R.id.btn_exit_group)).getText().toString());
        // The edit pencil is shown to the group's admins only.
        assertEquals(android.view.View.GONE, ((android.view.View) groups.findViewById(R.id.btn_exit_group).getParent()).findViewById(R.id.edit).getVisibility());
        groups.findViewById(R.id.btn_exit_group).performClick();
        // The confirmation is reached through the static FeedUtils.currentDialog.
        waitFor("the confirmation", () -> mobi.calrono.app.feeds.FeedUtils.currentDialog != null && mobi.calrono.app.feeds.FeedUtils.currentDialog.isShowing());
        // btDone confirms the exit.
        mobi.calrono.app.feeds.FeedUtils.currentDialog.findViewById(R.id.btDone).performClick();
        // Once confirmed, Ben's id must be gone from the store's members array.
        waitFor("the exit on the server", () -> CalronoDBToolsTest.nextFrame()
                && !server.store().find("groups", "_id", "grp-design").optJSONArray("members").toString().contains("user-ben-nw"));
        // Leaving takes out only the user who left; Asha stays a member.
        assertTrue(server.store().find("groups", "_id", "grp-design").getJSONArray("members").toString().contains("user-asha-nw"));
    }
}
