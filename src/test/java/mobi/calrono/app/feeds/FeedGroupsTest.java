package mobi.calrono.app.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.PopupMenu;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Channels and groups lists: the channel list from the server, and a new group with its members. */
public class FeedGroupsTest extends FeedsTestBase {

    @Test
    public void channelListShowsServerChannels() throws Exception {
        signIn(ME);
        addChannel("Design", ASHA);
        addChannel("Sales", ASHA);
        // Answers take a phone's time, so the list's first spinner is on before its answer stops it.
        System.setProperty("calrono.network.latency", "250");
        FeedGroups list = openFromWall(FeedGroups.class, "Channels");
        waitFor("the channels", () -> list.channelAdapter.postList.size() == 2);
        addChannel("Support", ASHA);
        pull(list.groupsRefresh);
        waitFor("the channels after a pull", () -> list.channelAdapter.postList.size() == 3);
    }

    @Test
    public void createGroupWithMember() throws Exception {
        signIn(ME);
        FeedGroups list = openFromWall(FeedGroups.class, "Groups");
        new FeedGroupsAddClick(list).onClick(null); // the toolbar's add button
        NewGroupActivity create = open(NewGroupActivity.class, started(list, NewGroupActivity.class));
        create.groupNameField.setText("Runners");
        new NewGroupSubmitClickListener(create).onClick(null); // the toolbar's next button
        ShadowActivity.IntentForResult picker = started(create, InviteSelectionActivity.class);
        Intent picked = new Intent().putExtra("selectedId", new JSONArray().put(ASHA).toString()).putExtra("count", "1");
        create.onActivityResult(picker.requestCode, 1, picked); // the people picked in InviteSelectionActivity
        waitFor("the stored group", () -> server.store().find("groups", "name", "Runners") != null);
        JSONObject group = server.store().find("groups", "name", "Runners");
        assertEquals(new JSONArray().put(ME).put(ASHA).toString(), group.optJSONArray("members").toString());
    }

    @Test
    public void searchChannelsByName() throws Exception {
        signIn(ME);
        addChannel("Design", ASHA);
        addChannel("Sales", ASHA);
        Intent intent = new Intent(context(), FeedGroups.class).putExtra("activity", "channel");
        FeedGroups list = Robolectric.buildActivity(FeedGroups.class, intent).setup().get();
        waitFor("the channels", () -> list.channelAdapter.postList.size() == 2);
        waitFor("the search box", () -> list.searchEditText != null);
        list.searchEditText.setText("sal");
        pause(500);
        waitFor("the search result", () -> list.channelAdapter.postList.size() == 1);
        assertEquals("Sales", list.channelAdapter.postList.get(0).getName());
    }

    /** A group's admin removes a member, adds them back, then leaves the group. */
    @Test
    public void groupMembersRemoveAddAndExit() throws Exception {
        signIn(ME);
        JSONObject group = server.store().add("groups", new JSONObject().put("account_id", ACCOUNT).put("name", "Runners").put("seq_id", 1)
                .put("members", new JSONArray().put(ME).put(ASHA)).put("admins", new JSONArray().put(ME)));
        FeedGroups list = Robolectric.buildActivity(FeedGroups.class, new Intent(context(), FeedGroups.class).putExtra("activity", "group")).setup().get();
        waitFor("the groups", () -> list.groupAdapter.channelList.size() == 1);
        // The group's page opens its details as GroupEditClickListener does.
        Intent edit = new Intent(context(), NewGroupActivity.class).putExtra("mode", "edit").putExtra("group_id", group.optString("_id"));
        NewGroupActivity page = Robolectric.buildActivity(NewGroupActivity.class, edit).setup().get();
        waitFor("the members", () -> page.membersAdapter.items.length() == 2);
        scrollToEnd(page.membersList); // no more members: the list stays as it is
        waitFor("the end of the members", () -> page.loadingMembers);
        assertEquals(2, page.membersAdapter.items.length());

        page.membersAdapter.getView(1, null, page.membersList).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_delete));
        waitFor("the removal on the server", () -> group.optJSONArray("members").length() == 1);
        waitFor("the removal's message", () -> "Remove from group Runners was successful".equals(ShadowToast.getTextOfLatestToast()));

        page.findViewById(R.id.addMember).performClick();
        ShadowActivity.IntentForResult picker = started(page, InviteSelectionActivity.class);
        InviteSelectionActivity invite = open(InviteSelectionActivity.class, picker);
        waitFor("the people to add", () -> invite.adapter.items != null && invite.adapter.items.length() == 2);
        assertEquals(ASHA, invite.adapter.items.optJSONObject(0).optString("_id"));
        assertFalse(invite.findViewById(R.id.emptyImage).isShown()); // the empty state hides with its people
        assertFalse(invite.adapter.items.optJSONObject(0).optBoolean("selected"));
        Intent picked = new Intent().putExtra("data", new JSONArray().put(new JSONObject().put("_id", ASHA).put("name", "Asha Rao")).toString());
        page.onActivityResult(picker.requestCode, 1, picked); // the people picked in InviteSelectionActivity
        waitFor("the addition on the server", () -> group.optJSONArray("members").toString().contains(ASHA));

        page.findViewById(R.id.exitSection).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btDone).performClick();
        waitFor("the exit on the server", () -> !group.optJSONArray("members").toString().contains(ME));
    }

    /** With no group left, the Groups list shows its picture, "You have no group here" and the add note, each with room. */
    @Test
    public void emptyGroupsListShowsItsMessage() throws Exception {
        signIn(ME);
        FeedGroups list = openFromWall(FeedGroups.class, "Groups");
        waitFor("the empty state", () -> mobi.calrono.app.room.CalronoDBToolsTest.nextFrame() && list.findViewById(R.id.empty_list).isShown());
        mobi.calrono.app.room.CalronoDBToolsTest.nextFrame();
        assertEquals("You have no group here", ((android.widget.TextView) list.findViewById(R.id.info)).getText().toString());
        for (int id : new int[]{R.id.emptyImage, R.id.info, R.id.addInfo}) {
            assertTrue(list.findViewById(id).isShown() && list.findViewById(id).getHeight() > 0);
        }
    }

    /** A new channel with a category picked from the category list reaches the server. */
    @Test
    public void createChannel() throws Exception {
        signIn(ME);
        Intent intent = new Intent(context(), FeedGroups.class).putExtra("activity", "channel");
        FeedGroups list = Robolectric.buildActivity(FeedGroups.class, intent).setup().get();
        new FeedGroupsAddClick(list).onClick(null); // the toolbar's add button
        NewChannelActivity create = open(NewChannelActivity.class, started(list, NewChannelActivity.class));
        create.channelNameInput.setText("Design");
        create.hashtagInput.setText("design");
        create.descriptionInput.setText("Colours and type");
        waitFor("the hashtag check", () -> create.hashtagUnique);
        create.findViewById(R.id.categorySection).performClick();
        ShadowActivity.IntentForResult picking = started(create, ChannelCategory.class);
        ChannelCategory categories = open(ChannelCategory.class, picking);
        categories.categoryList.performItemClick(categories.categoryList.getChildAt(0), 0, 0);
        create.onActivityResult(picking.requestCode, resultCode(categories), resultIntent(categories));
        new ChannelCreateClickListener(create).onClick(null); // the toolbar's create button
        waitFor("the answer that closes the form", create::isFinishing);
        JSONObject channel = server.store().find("channels", "name", "Design");
        assertEquals("design", channel.optString("hashtag"));
        assertEquals(create.categoryView.getText().toString(), channel.optString("category"));
        assertEquals(new JSONArray().put(ME).toString(), channel.optJSONArray("admins").toString());
        // The list takes the new channel and opens its page.
        list.onActivityResult(FeedGroups.REQUEST_CREATE_CHANNEL, resultCode(create), resultIntent(create));
        assertEquals("Design", list.channelAdapter.postList.get(0).getName());
        assertEquals(channel.optString("_id"), startedIntent(list, FeedHomeActivity.class).getStringExtra("channel_id"));
    }

    /**
     * A group's admin renames it and changes its picture: the group page's title opens its details, the
     * pen unlocks the name, the picture's menu picks one in the gallery to crop.
     */
    @Test
    public void adminEditsGroupFromItsPage() throws Exception {
        signIn(ME);
        JSONObject group = server.store().add("groups", new JSONObject().put("account_id", ACCOUNT).put("name", "Runners").put("seq_id", 1)
                .put("members", new JSONArray().put(ME)).put("admins", new JSONArray().put(ME)));
        Intent intent = new Intent(context(), FeedHomeActivity.class).putExtra("activity", "group").putExtra("group_id", group.optString("_id"));
        FeedHomeActivity page = Robolectric.buildActivity(FeedHomeActivity.class, intent).setup().get();
        // The page keeps the group on the device in the background; its details read it from there.
        waitFor("the group kept", () -> group.optString("_id").equals(new GroupStore(context()).getGroup(group.optString("_id")).getGroupId()));
        page.titleSection.performClick();
        NewGroupActivity details = open(NewGroupActivity.class, started(page, NewGroupActivity.class));
        details.editButton.performClick();
        details.groupNameField.setText("Trail runners");
        waitFor("the member's row above the list's footer", () -> mobi.calrono.app.room.CalronoDBToolsTest.nextFrame() && details.membersList.getChildCount() == 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        details.profilePicView.performClick(); // the picture's menu
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.update_picture));
        pickAndCrop(details, shadowOf(details).getNextStartedActivityForResult(), "team.png", 30, 30);
        // The cropped picture shows as the group's, not on the first member's row.
        org.junit.Assert.assertNotEquals(details.groupData.getProfilePicOriginal(), details.membersList.getChildAt(0).findViewById(R.id.profilePic).getTag());
        new NewGroupSubmitClickListener(details).onClick(null); // the toolbar's done button
        waitFor("the new name on the server", () -> "Trail runners".equals(group.optString("name")));
        waitFor("the picture on the server", () -> group.optString("profile_pic_thumbnail").contains("/image/"));
    }

    /** A group's info with three members keeps room for the name's pencil and Exit below the members. */
    @Test
    public void groupInfoOfThreeKeepsExitInReach() throws Exception {
        signIn(ME);
        JSONObject group = server.store().add("groups", new JSONObject().put("account_id", ACCOUNT).put("name", "Runners").put("seq_id", 1)
                .put("members", new JSONArray().put(ME).put(ASHA).put("user-chitra-nw")).put("admins", new JSONArray().put(ME)));
        Intent intent = new Intent(context(), FeedHomeActivity.class).putExtra("activity", "group").putExtra("group_id", group.optString("_id"));
        FeedHomeActivity page = Robolectric.buildActivity(FeedHomeActivity.class, intent).setup().get();
        waitFor("the group kept", () -> group.optString("_id").equals(new GroupStore(context()).getGroup(group.optString("_id")).getGroupId()));
        page.titleSection.performClick();
        NewGroupActivity details = open(NewGroupActivity.class, started(page, NewGroupActivity.class));
        waitFor("the members' rows", () -> mobi.calrono.app.room.CalronoDBToolsTest.nextFrame() && details.membersList.getCount() == 4); // and the list's footer
        mobi.calrono.app.room.CalronoDBToolsTest.nextFrame();
        assertTrue(details.findViewById(R.id.exitSection).getHeight() > 0);
        assertTrue(details.findViewById(R.id.editProfile).getHeight() > 0);
    }

    /** A group left from its page opened on the wall hands the wall its group result (the wall read a missing "data"). */
    @Test
    public void wallTakesTheResultOfAGroupLeft() throws Exception {
        signIn(ME);
        JSONObject group = server.store().add("groups", new JSONObject().put("account_id", ACCOUNT).put("name", "Runners").put("seq_id", 1)
                .put("members", new JSONArray().put(ME)).put("admins", new JSONArray().put(ME)));
        Feed1Activity wall = Robolectric.buildActivity(Feed1Activity.class, new Intent(context(), Feed1Activity.class).putExtra("type", "all")).setup().get();
        Intent intent = new Intent(context(), FeedHomeActivity.class).putExtra("activity", "group").putExtra("group_id", group.optString("_id"));
        FeedHomeActivity page = Robolectric.buildActivity(FeedHomeActivity.class, intent).setup().get();
        page.onActivityResult(FeedHomeActivity.REQUEST_GROUP_EDIT, 1, new Intent().putExtra("exit", true)); // NewGroupActivity's exit
        assertTrue(page.isFinishing());
        Intent result = shadowOf(page).getResultIntent();
        assertTrue(result.getBooleanExtra("exit", false));
        wall.onActivityResult(Feed1Activity.REQUEST_MODERATE, shadowOf(page).getResultCode(), result); // as GroupOpenListener's request
    }
}
