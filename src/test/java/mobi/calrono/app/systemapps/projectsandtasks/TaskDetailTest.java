/*
 * Robolectric tests of the task detail screen, run against seeded Firestore documents for one
 * signed-in account, user-ben-nw. Each of the four tests seeds the user, a project and a task,
 * then opens the task. The first completes the task and checks the stored status and log entries.
 * The second checks the tag chips, the third the bottom panel's state after a drag, and the fourth
 * how attachments react to a server-side removal.
 */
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
        // Seeding the same path again replaces the whole document written by seedTask, so the task
        // now has the status "opened".
        seed("tasks/t1", "name", "Write the report", "projectId", "p1", "deleted", false, "closed", false, "status", "opened",
                "createdDate", new Date(2_000_000L), "assignees", java.util.Arrays.asList("user-ben-nw"),
                "users", java.util.Arrays.asList("user-ben-nw"), "creator", "user-ben-nw", "tags", java.util.Arrays.asList());
        // Check list items live in a subcollection of the task. One item is "opened" and one
        // "closed", which gives the "1/2" count checked below.
        seed("tasks/t1/checkList/c1", "name", "Outline", "status", "opened", "deleted", false, "createdDate", new Date(3_000_000L));
        seed("tasks/t1/checkList/c2", "name", "Draft", "status", "closed", "deleted", false, "createdDate", new Date(4_000_000L));

        // These steps repeat openOnlyTask by hand because the test needs the started intent itself
        // and waits for twelve rows rather than ten.
        ProjectsLandingActivity landing = Robolectric.buildActivity(ProjectsLandingActivity.class, landingIntent(accountId)).setup().get();
        waitFor("the tabs", () -> ((androidx.viewpager.widget.ViewPager) landing.findViewById(R.id.viewPager)).getAdapter() != null);
        RecyclerView tasks = ProjectsLandingTest.page(landing, TaskListFragment.class).findViewById(R.id.tasksList);
        waitFor("the task row", () -> rows(tasks) == 1);
        ProjectsLandingTest.layOut(tasks);
        tasks.getChildAt(0).performClick();
        Intent intent = shadowOf(landing).getNextStartedActivity();
        // The detail screen receives the task's id in the "tid" extra.
        assertEquals("t1", intent.getStringExtra("tid"));

        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
        RecyclerView rows = detail.findViewById(R.id.taskDetailList);
        // Ten fixed rows, then the two check list items.
        waitFor("the check list items", () -> rows(rows) == 12);
        // The rows on the first screen (the title and status, the owner's name beside the picture) are readable.
        assertReadable(rows, 3);
        // The check list header counts the closed items.
        waitFor("the check list count", () -> {
            // Position 3 is taken as the check list header. The tall layout binds it so that
            // findViewById can reach its count view, which stays null until the row is bound.
            rows.scrollToPosition(3);
            TaskUsersRolesTest.layOutTall(rows);
            android.widget.TextView count = rows.findViewById(R.id.closedItemCount);
            return count != null && "1/2".equals(count.getText().toString());
        });

        detail.findViewById(R.id.completeBtn).performClick();
        // The completion is confirmed by the stored status first; the closed flag is read only
        // after that.
        waitFor("the closed task", () -> "closed".equals(read("tasks/t1").get("status")));
        Map<String, Object> task = read("tasks/t1");
        assertEquals(true, task.get("closed"));
        // Exactly two log entries with the action "closed" must be written.
        waitFor("the log entries", () -> where("activities/", "action", "closed").size() == 2);
    }

    @Test
    public void aTaskWithTwoTagsShowsBothChipsSideBySide() {
        String accountId = signIn("user-ben-nw");
        seedUser("user-ben-nw", "Ben", false);
        seedProject("p1", "Launch", 1_000_000L, "user-ben-nw");
        // Tag documents carry the names; the task refers to them by id in its "tags" list.
        seed("tags/tag-finance", "name", "Finance", "createdDate", new Date(1_000_000L));
        seed("tags/tag-yearly", "name", "Yearly", "createdDate", new Date(1_100_000L));
        // The task is seeded directly rather than through seedTask, which always stores an empty
        // tags list.
        seed("tasks/t1", "name", "File the returns", "projectId", "p1", "deleted", false, "closed", false, "status", "opened",
                "createdDate", new Date(2_000_000L), "assignees", java.util.Arrays.asList("user-ben-nw"),
                "users", java.util.Arrays.asList("user-ben-nw"), "creator", "user-ben-nw",
                "tags", java.util.Arrays.asList("tag-finance", "tag-yearly"));

        TaskDetailActivity detail = openOnlyTask(accountId);
        RecyclerView rows = detail.findViewById(R.id.taskDetailList);
        // The tags row (third from the end) lays out one chip per tag, each as wide as its text, side by side.
        RecyclerView[] tagsList = new RecyclerView[1];
        waitFor("both tags in the tags row", () -> {
            // With ten rows this is position 7.
            rows.scrollToPosition(rows(rows) - 3);
            TaskUsersRolesTest.layOutTall(rows);
            // Null until that position has been laid out, so the wait retries.
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(rows(rows) - 3);
            tagsList[0] = row == null ? null : row.itemView.findViewById(R.id.tagsList);
            return rows(tagsList[0]) == 2;
        });
        // A second layout gives the chips their measured sizes before their widths and edges are
        // read.
        TaskUsersRolesTest.layOutTall(rows);
        assertEquals("chips laid out", 2, tagsList[0].getChildCount());
        android.view.View finance = tagsList[0].getChildAt(0), yearly = tagsList[0].getChildAt(1);
        assertEquals("Finance", ((android.widget.TextView) finance.findViewById(R.id.tagTxt)).getText().toString());
        assertEquals("Yearly", ((android.widget.TextView) yearly.findViewById(R.id.tagTxt)).getText().toString());
        org.junit.Assert.assertTrue("chip widths " + finance.getWidth() + ", " + yearly.getWidth(),
                finance.getWidth() > 0 && yearly.getWidth() > 0);
        // The second chip must start at or after the first one's right edge and end within the
        // list's width, meaning both sit on one line without overlap.
        org.junit.Assert.assertTrue("the second chip at " + yearly.getLeft() + "-" + yearly.getRight() + ", the first ends at "
                        + finance.getRight() + ", the list is " + tagsList[0].getWidth() + " wide",
                yearly.getLeft() >= finance.getRight() && yearly.getRight() <= tagsList[0].getWidth());
    }

    @Test
    public void aDragUpTheTaskPageLeavesItsPanelShut() {
        String accountId = signIn("user-ben-nw");
        seedUser("user-ben-nw", "Ben", false);
        seedProject("p1", "Launch", 1_000_000L, "user-ben-nw");
        seedTask("t1", "File the returns", "p1", 2_000_000L, "user-ben-nw");
        TaskDetailActivity detail = openOnlyTask(accountId);
        RecyclerView rows = detail.findViewById(R.id.taskDetailList);
        // A finger drags the page up from the bottom of its list, towards the Tags row.
        int[] at = new int[2];
        rows.getLocationInWindow(at);
        // Horizontal centre of the list in window coordinates.
        float x = at[0] + rows.getWidth() / 2f;
        // The drag runs from one pixel above the list's bottom edge up to its top edge, on the
        // decor view so that touch dispatch starts at the window's root.
        drag(detail.getWindow().getDecorView(), x, at[1] + rows.getHeight() - 1f, x, at[1]);
        // Runs the main looper's queued work so the panel's state is final before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The empty panel stays shut (UserLockBottomSheetBehavior declines nested scrolls), so a tap on Tags opens it.
        assertEquals(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED,
                com.google.android.material.bottomsheet.BottomSheetBehavior.from(detail.findViewById(R.id.layout)).getState());
    }

    @Test
    public void anAttachmentRemovedOnTheServerLeavesTheTasksPendingUploadListed() {
        String accountId = signIn("user-ben-nw");
        seedUser("user-ben-nw", "Ben", false);
        seedProject("p1", "Launch", 1_000_000L, "user-ben-nw");
        seedTask("t1", "Write the report", "p1", 2_000_000L, "user-ben-nw");
        seed("attachments/a1", "taskId", "t1", "module", "task", "deleted", false, "createdDate", new Date(3_000_000L),
                "fileId", "f1", "name", "old.pdf", "type", "document");
        // An upload for the task is still running when it is opened.
        mobi.calrono.app.systemapps.projectsandtasks.models.AttachmentModel uploading = new mobi.calrono.app.systemapps.projectsandtasks.models.AttachmentModel();
        uploading.setName("plan.pdf");
        uploading.setType("document");
        uploading.setStatus("uploading");
        // The pending list is a static map keyed by task id. It is filled before the task opens so
        // the detail screen sees the running upload.
        PNTFileUploadService.pendingAttachments.put("t1", new java.util.ArrayList<>(java.util.Arrays.asList(uploading)));
        try {
            RecyclerView rows = openOnlyTask(accountId).findViewById(R.id.taskDetailList);
            java.util.List<?>[] listed = new java.util.List<?>[1];
            waitFor("both attachments", () -> {
                // Position 8 is taken as the attachments row.
                rows.scrollToPosition(8);
                TaskUsersRolesTest.layOutTall(rows);
                RecyclerView list = rows.findViewById(R.id.attachmentsList);
                // Keeps the list object the adapter returned. The later wait reads its size again,
                // so it counts on that same list being updated.
                listed[0] = list == null ? null : ((AttachmentsAdapter) list.getAdapter()).getAttachments();
                return listed[0] != null && listed[0].size() == 2;
            });

            // Someone removes the stored attachment: the pending upload stays.
            com.google.firebase.firestore.FirebaseFirestore.getInstance().document(path("attachments/a1")).update("deleted", true);
            waitFor("the removal", () -> listed[0].size() == 1);
            assertEquals("plan.pdf", ((mobi.calrono.app.systemapps.projectsandtasks.models.AttachmentModel) listed[0].get(0)).getName());
        } finally {
            // The static map outlives the test, and the base class's setup resets only Firestore
            // and Auth, so it is emptied here even when an assertion fails.
            PNTFileUploadService.pendingAttachments.clear();
        }
    }
}
