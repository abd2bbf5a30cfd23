package mobi.calrono.app.systemapps.projectsandtasks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;
import java.util.Map;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectsLandingActivity;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.TaskDetailActivity;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.TaskListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A task opened from the landing's task list: its detail rows with the check list, and completing it. */
public class TaskDetailTest extends ProjectsTestBase {

    @Test
    public void anAssigneeSeesTheCheckListAndCompletesTheTask() {
        String accountId = signIn("user-ben-nw");
        seedUser("user-ben-nw", "Ben", false);
        seedProject("p1", "Launch", 1_000_000L, "user-ben-nw");
        seedTask("t1", "Write the report", "p1", 2_000_000L, "user-ben-nw");
        seed("tasks/t1", "name", "Write the report", "projectId", "p1", "deleted", false, "closed", false, "status", "opened",
                "createdDate", new Date(2_000_000L), "assignees", java.util.Arrays.asList("user-ben-nw"),
                "users", java.util.Arrays.asList("user-ben-nw"), "creator", "user-ben-nw", "tags", java.util.Arrays.asList());
        seed("tasks/t1/checkList/c1", "name", "Outline", "status", "opened", "deleted", false, "createdDate", new Date(3_000_000L));
        seed("tasks/t1/checkList/c2", "name", "Draft", "status", "closed", "deleted", false, "createdDate", new Date(4_000_000L));

        ProjectsLandingActivity landing = Robolectric.buildActivity(ProjectsLandingActivity.class, landingIntent(accountId)).setup().get();
        waitFor("the tabs", () -> ((androidx.viewpager.widget.ViewPager) landing.findViewById(R.id.viewPager)).getAdapter() != null);
        RecyclerView tasks = ProjectsLandingTest.page(landing, TaskListFragment.class).findViewById(R.id.tasksList);
        waitFor("the task row", () -> rows(tasks) == 1);
        ProjectsLandingTest.layOut(tasks);
        tasks.getChildAt(0).performClick();
        Intent intent = shadowOf(landing).getNextStartedActivity();
        assertEquals("t1", intent.getStringExtra("tid"));

        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
        RecyclerView rows = detail.findViewById(R.id.taskDetailList);
        // Ten fixed rows, then the two check list items.
        waitFor("the check list items", () -> rows(rows) == 12);
        // The rows on the first screen (the title and status, the owner's name beside the picture) are readable.
        assertReadable(rows, 3);
        // The check list header counts the closed items.
        waitFor("the check list count", () -> {
            rows.scrollToPosition(3);
            TaskUsersRolesTest.layOutTall(rows);
            android.widget.TextView count = rows.findViewById(R.id.closedItemCount);
            return count != null && "1/2".equals(count.getText().toString());
        });

        detail.findViewById(R.id.completeBtn).performClick();
        waitFor("the closed task", () -> "closed".equals(read("tasks/t1").get("status")));
        Map<String, Object> task = read("tasks/t1");
        assertEquals(true, task.get("closed"));
        waitFor("the log entries", () -> where("activities/", "action", "closed").size() == 2);
    }
}
