/*
 * Robolectric tests of the groups screen, run against the test server's store. Each test seeds
 * groups with GroupsTest.addGroup, signs a user in, builds GroupsListActivity, and drives its
 * views, waiting on conditions that first step a frame and then check the views or the store. The
 * first test types into the list's search field and expects only the matching group. The second
 * opens a group's members from its feed's toolbar, grants and then revokes admin through a row's
 * long-press menu, checks the store after each step, and renames the group through its name
 * dialog.
 */
package mobi.calrono.app.feedsV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.AppTestBase;
import mobi.calrono.app.room.CalronoDBToolsTest;
import mobi.calrono.app.svasa.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

/** Groups: the list's search (GroupsListFragment), and an admin making a member admin and back (group details' members list). */
public class GroupSearchAndAdminsTest extends AppTestBase {

    @Before
    public void freshDatabase() throws Exception {
        // Each test starts from an empty local database, so groups stored by an earlier test
        // cannot show up in this one's list.
        CalronoDBToolsTest.resetDatabase();
    }

    static GroupsListActivity openGroups() {
        // Runs the activity through setup, so it is created, started and resumed before a test
        // reaches into groupsFragment.
        return Robolectric.buildActivity(GroupsListActivity.class, new Intent(context(), GroupsListActivity.class)).setup().get();
    }

    /**
     * Reads the names shown by the rows the RecyclerView has laid out as children, in child order;
     * rows not laid out are not read, so the result can be shorter than the adapter's count.
     */
    static java.util.List<String> names(RecyclerView list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_grp_name)).getText().toString());
        }
        return out;
    }

    @Test
    public void theSearchAsksTheServerForGroupsByName() throws Exception {
        // Ben belongs to "Design guild" and "Hiking"; "Hiking and chess" has Asha only.
        GroupsTest.addGroup(server.store(), "grp-design", 10, "Design guild", "user-asha-nw", "user-ben-nw");
        GroupsTest.addGroup(server.store(), "grp-hiking", 20, "Hiking", "user-ben-nw");
        GroupsTest.addGroup(server.store(), "grp-chess", 30, "Hiking and chess", "user-asha-nw");
        signIn("user-ben-nw");
        GroupsListActivity groups = openGroups();
        RecyclerView list = groups.groupsFragment.recyclerView;
        // The wait needs both of Ben's groups on screen and the search field built before the test
        // types into it.
        waitFor("my groups", () -> CalronoDBToolsTest.nextFrame() && list.getChildCount() == 2 && groups.groupsFragment.searchEdit != null);

        groups.groupsFragment.searchEdit.setText("hik");
        // "hik" is in the names of both "Hiking" and "Hiking and chess", yet the test expects only
        // "Hiking", the one of the two that Ben belongs to.
        waitFor("the search's answer", () -> CalronoDBToolsTest.nextFrame() && names(list).equals(java.util.Collections.singletonList("Hiking")));
    }

    /** The row of the members list showing this name. */
    static View memberRow(RecyclerView members, String name) {
        // Matches the exact text of R.id.name and returns the first such row; null means no
        // laid-out row shows the name yet, which the waits below treat as "not loaded".
        for (int i = 0; i < members.getChildCount(); i++) {
            if (name.equals(((TextView) members.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                return members.getChildAt(i);
            }
        }
        return null;
    }

    /** Long-presses the member's row and picks the item of the menu it opens. */
    static void pick(View row, int item, boolean expectVisibleOther, int other) {
        row.performLongClick();
        // The long press must have opened a PopupMenu; the latest one Robolectric's shadow
        // recorded is taken as that menu.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(menu);
        assertTrue(menu.getMenu().findItem(item).isVisible());
        // The tests pass false here, so the make-admin and remove-admin items are checked never to
        // be visible together.
        assertEquals(expectVisibleOther, menu.getMenu().findItem(other).isVisible());
        // Calls the menu's click listener directly with the item, just as a tap on it would.
        org.robolectric.Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void anAdminMakesAMemberAdminThenRemovesIt() throws Exception {
        // Ben is listed first, so addGroup makes him the only admin; Asha is a plain member.
        GroupsTest.addGroup(server.store(), "grp-design", 10, "Design guild", "user-ben-nw", "user-asha-nw");
        // Ben's follow list in the store holds Asha, which is what the following-icon check below
        // relies on.
        server.store().object("user_follows").put("user-ben-nw", new org.json.JSONArray().put("user-asha-nw"));
        signIn("user-ben-nw");
        GroupsListActivity groups = openGroups();
        RecyclerView list = groups.groupsFragment.recyclerView;
        waitFor("my groups", () -> CalronoDBToolsTest.nextFrame() && list.getChildCount() == 1);
        // Tapping the group's row opens its feed, tagged "feed"; the toolbar tap then opens the
        // details with the members list.
        list.getChildAt(0).performClick();
        waitFor("the group's feed", () -> CalronoDBToolsTest.nextFrame() && groups.getSupportFragmentManager().findFragmentByTag("feed") != null);
        ((Toolbar) groups.findViewById(R.id.tool_bar)).performClick();
        waitFor("the group's members", () -> CalronoDBToolsTest.nextFrame() && groups.findViewById(R.id.usersListHolder) != null
                && groups.findViewById(R.id.usersListHolder).findViewById(R.id.usersList) != null
                && memberRow(groups.findViewById(R.id.usersListHolder).findViewById(R.id.usersList), "Asha Rao") != null);
        RecyclerView members = groups.findViewById(R.id.usersListHolder).findViewById(R.id.usersList);
        // Before any change Asha's admin badge is hidden.
        assertEquals(View.GONE, memberRow(members, "Asha Rao").findViewById(R.id.admin).getVisibility());
        // Ben follows Asha: her row shows the following icon.
        assertEquals(R.drawable.following_user_vector, org.robolectric.Shadows.shadowOf(((android.widget.ImageView) memberRow(members, "Asha Rao")
                .findViewById(R.id.followBtn)).getDrawable()).getCreatedFromResId());

        // Asha is not an admin yet, so "make admin" must show while "remove admin" stays hidden.
        pick(memberRow(members, "Asha Rao"), R.id.item_admin, false, R.id.item_remove_admin);
        waitFor("the new admin on the server", () -> CalronoDBToolsTest.nextFrame()
                && server.store().find("groups", "_id", "grp-design").optJSONArray("admins").toString().contains("user-asha-nw"));
        waitFor("the admin badge", () -> CalronoDBToolsTest.nextFrame() && memberRow(members, "Asha Rao").findViewById(R.id.admin).getVisibility() == View.VISIBLE);
        assertEquals("Admin", ((TextView) memberRow(members, "Asha Rao").findViewById(R.id.admin)).getText().toString());

        // She is now an admin, so the menu offers only "remove admin".
        pick(memberRow(members, "Asha Rao"), R.id.item_remove_admin, false, R.id.item_admin);
        waitFor("the admin removed on the server", () -> CalronoDBToolsTest.nextFrame()
                && !server.store().find("groups", "_id", "grp-design").optJSONArray("admins").toString().contains("user-asha-nw"));
        // Removing her as admin must leave her among the members.
        assertTrue(server.store().find("groups", "_id", "grp-design").getJSONArray("members").toString().contains("user-asha-nw"));
        // Each member is listed once, though the list is paged.
        assertEquals(2, members.getAdapter().getItemCount());

        // The admin renames the group from its name.
        groups.findViewById(R.id.groupName).performClick();
        // A one-slot array lets the lambda keep the dialog it finds, since a lambda can only
        // capture effectively final locals.
        GroupNameDialogFragment[] rename = new GroupNameDialogFragment[1];
        waitFor("the name dialog", () -> (rename[0] = (GroupNameDialogFragment) groups.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GroupNameDialogFragment).findFirst().orElse(null)) != null && rename[0].doneButton != null);
        rename[0].nameInput.setText("Design studio");
        rename[0].doneButton.performClick();
        waitFor("the new name on the server", () -> CalronoDBToolsTest.nextFrame()
                && "Design studio".equals(server.store().find("groups", "_id", "grp-design").optString("name")));
    }
}
