/*
 * Tests of the users-and-roles screen, reached by tapping the change button on the assignees row
 * of the only task's detail screen. One test removes an assignee while a search narrows the list
 * to that person and checks which assignees remain stored. The other adds a project member through
 * UserSelectionActivity, passes its result back by hand, and checks the stored list, the map and
 * the log entry. layOutTall is also used by the other task test classes to lay out long lists.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.TaskDetailActivity;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.TaskUsersRolesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** From a task's assignees row: the users-and-roles screen, picking a project member, storing the assignees. */
public class TaskUsersRolesTest extends ProjectsTestBase {

    /**
     * Measures and lays out the view at exactly 1080 by 8000 pixels. A RecyclerView then binds
     * every row that fits in 8000 pixels, not just the first screen, so rows further down can be
     * found.
     */
    static void layOutTall(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 8000);
    }

    /** The users-and-roles screen, opened from the assignees row of the only task's detail. */
    private TaskUsersRolesActivity openRoles(String accountId) {
        TaskDetailActivity detail = openOnlyTask(accountId);
        RecyclerView rows = detail.findViewById(R.id.taskDetailList);
        // The click is retried inside the wait until a started activity is recorded, because the
        // change button may not be bound yet.
        waitFor("the assignee", () -> {
            // Rows may be a screen tall: bring the assignees row (the sixth) into view.
            rows.scrollToPosition(5);
            layOutTall(rows);
            View change = rows.findViewById(R.id.changeOwner);
            if (change == null) return false;
            change.performClick();
            // peek leaves the recorded intent in place, so getNextStartedActivity below still
            // returns it.
            return shadowOf(detail).peekNextStartedActivity() != null;
        });
        Intent rolesIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(TaskUsersRolesActivity.class.getName(), rolesIntent.getComponent().getClassName());

        // setup runs the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(TaskUsersRolesActivity.class, rolesIntent).setup().get();
    }

    @Test
    public void removingAMemberWhileASearchFiltersTheListKeepsTheOtherAssignees() {
        String accountId = signIn("user-ben-nw");
        seedUser("user-ben-nw", "Ben Carter", false);
        seedUser("user-ann-nw", "Ann Lee", false);
        seedUser("user-cara-nw", "Cara Diaz", false);
        seedProject("p1", "Launch", 1_000_000L, "user-ben-nw", "user-ann-nw", "user-cara-nw");
        // All three project members are assigned to the task.
        seedTask("t1", "Write the report", "p1", 2_000_000L, "user-ben-nw", "user-ann-nw", "user-cara-nw");

        TaskUsersRolesActivity roles = openRoles(accountId);
        RecyclerView list = roles.findViewById(R.id.usersList);
        ((EditText) roles.findViewById(R.id.searchView)).setText("Cara");
        // Gives the filter time to apply before the rows are counted.
        idleFor(300);
        assertEquals(1, rows(list));
        layOutTall(list);
        list.getChildAt(0).findViewById(R.id.more).performClick();
        // The more button opens a popup whose content is a ListView of MenuItems. The loop clicks
        // the entry with the removeUser id.
        ListView menu = (ListView) shadowOf(roles.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getCount(); i++) {
            if (((MenuItem) menu.getItemAtPosition(i)).getItemId() == R.id.removeUser) menu.performItemClick(null, i, 0);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor("the removal's log entry", () -> where("activities/", "action", "removed").size() == 1);
        // In the filtered list Cara is at position 0, while Ben is at position 0 of the full list.
        // Ben and Ann remaining, in their order, shows the removal followed the filtered row.
        assertEquals(Arrays.asList("user-ben-nw", "user-ann-nw"), read("tasks/t1").get("assignees"));
    }

    @Test
    public void anAssigneeAddsAProjectMemberToTheTask() {
        String accountId = signIn("user-ben-nw");
        seedUser("user-ben-nw", "Ben Carter", false);
        seedUser("user-ann-nw", "Ann Lee", false);
        seedProject("p1", "Launch", 1_000_000L, "user-ben-nw", "user-ann-nw");
        seedTask("t1", "Write the report", "p1", 2_000_000L, "user-ben-nw");
        // Replaces the document written by seedTask, so the task's status is "opened".
        seed("tasks/t1", "name", "Write the report", "projectId", "p1", "deleted", false, "closed", false, "status", "opened",
                "createdDate", new Date(2_000_000L), "assignees", Arrays.asList("user-ben-nw"),
                "users", Arrays.asList("user-ben-nw"), "creator", "user-ben-nw", "tags", Arrays.asList());

        TaskUsersRolesActivity roles = openRoles(accountId);
        roles.findViewById(R.id.addUsers).performClick();
        // The add button starts the selection screen for a result; the request is kept so its
        // result can be delivered back.
        ShadowActivity.IntentForResult pick = shadowOf(roles).getNextStartedActivityForResult();
        assertEquals(UserSelectionActivity.class.getName(), pick.intent.getComponent().getClassName());

        UserSelectionActivity selection = Robolectric.buildActivity(UserSelectionActivity.class, pick.intent).setup().get();
        RecyclerView users = selection.findViewById(R.id.usersCheckList);
        // Ben is already assigned: only Ann is offered.
        waitFor("the project member", () -> rows(users) == 1);
        ProjectsLandingTest.layOut(users);
        users.getChildAt(0).performClick();
        // The done action must finish the selection screen and set its result intent.
        selection.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertTrue(selection.isFinishing());
        // The two activities are built separately, so the selection's result is handed to the
        // roles screen explicitly.
        shadowOf(roles).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(selection).getResultIntent());

        // The new member is stored after the existing assignee, and the assigneesMap records it as
        // true.
        waitFor("the stored assignees", () -> Arrays.asList("user-ben-nw", "user-ann-nw").equals(read("tasks/t1").get("assignees")));
        Map<?, ?> assigned = (Map<?, ?>) read("tasks/t1").get("assigneesMap");
        assertEquals(true, assigned.get("user-ann-nw"));
        waitFor("the log entry", () -> where("activities/", "action", "added").size() == 1);
    }
}
