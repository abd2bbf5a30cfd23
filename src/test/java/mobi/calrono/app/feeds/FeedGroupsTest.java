package mobi.calrono.app.feeds;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Channels and groups lists: the channel list from the server, and a new group with its members. */
public class FeedGroupsTest extends FeedsTestBase {

    @Test
    public void channelListShowsServerChannels() throws Exception {
        signIn(ME);
        addChannel("Design", ASHA);
        addChannel("Sales", ASHA);
        Intent intent = new Intent(context(), FeedGroups.class).putExtra("activity", "channel");
        FeedGroups list = Robolectric.buildActivity(FeedGroups.class, intent).setup().get();
        waitFor("the channels", () -> list.channelAdapter.postList.size() == 2);
    }

    @Test
    public void createGroupWithMember() throws Exception {
        signIn(ME);
        Intent intent = new Intent(context(), FeedGroups.class).putExtra("activity", "group");
        FeedGroups list = Robolectric.buildActivity(FeedGroups.class, intent).setup().get();
        new FeedGroupsAddClick(list).onClick(null); // the toolbar's add button
        NewGroupActivity create = open(NewGroupActivity.class, started(list, NewGroupActivity.class));
        create.groupNameField.setText("Runners");
        new NewGroupClickListener2(create).onClick(null); // the toolbar's next button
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
}
