/*
 * Opens a seeded project from the landing list into `ProjectsDetailActivity` and checks what its
 * pages show. The first test covers the header's status and completion figures, the members page
 * and its add button, and the full activity log in `ProjectsActivitiesList`. The second test
 * checks that the attachment list keeps a just-picked file when a stored attachment is removed on
 * the server. `role` and `fragmentView` are shared helpers that other tests in this package also
 * call.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectDetailFragment;
import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectsDetailActivity;
import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectsLandingActivity;
import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectsListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A project opened from the landing: its header and health, its members, its latest activity and the whole log. */
public class ProjectDetailTest extends ProjectsTestBase {

    /**
     * Builds one `usersRole` entry with the same `userId`/`role` keys that `CreateProjectTest`
     * reads back from a stored project.
     */
    static Map<String, Object> role(String userId, String role) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("userId", userId);
        entry.put("role", role);
        return entry;
    }

    /**
     * Returns the view of the first fragment of the given type, which may still be null if that
     * view is not created yet. If no fragment of the type exists it throws, so the failure names
     * the missing class.
     */
    static View fragmentView(ProjectsDetailActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    @Test
    public void detailShowsHealthMembersAndActivityAndOpensTheLog() {
        String accountId = signIn("user-ben-nw");
        seedUser("user-ben-nw", "Ben Carter", false);
        seedUser("user-ann-nw", "Ann Lee", false);
        // Four tasks with one closed is what the header's expected `25` refers to: 1 of 4 is 25
        // percent. The `published` status pairs with the `on_track` label asserted below.
        seed("projects/p1", "name", "Launch", "deleted", false, "createdDate", new Date(1_000_000L), "startDate", new Date(1_000_000L),
                "users", Arrays.asList("user-ben-nw", "user-ann-nw"), "creator", "user-ben-nw", "color", "#1e88e5",
                "status", "published", "tags", Arrays.asList(), "tasksCount", 4L, "closedTasksCount", 1L,
                "usersRole", Arrays.asList(role("user-ben-nw", "admin"), role("user-ann-nw", "user")));
        // Four log entries by Ann, one second apart (5,000,000 ms, then +1000 ms each), all of
        // which the full log must list.
        for (int i = 0; i < 4; i++) {
            seed("activities/a" + i, "projectId", "p1", "module", "project", "action", "created", "component", "task",
                    "user", "user-ann-nw", "createdDate", new Date(5_000_000L + i * 1000L), "taskId", "t" + i);
        }

        ProjectsLandingActivity landing = Robolectric.buildActivity(ProjectsLandingActivity.class, landingIntent(accountId)).setup().get();
        waitFor("the tabs", () -> ((androidx.viewpager.widget.ViewPager) landing.findViewById(R.id.viewPager)).getAdapter() != null);
        RecyclerView projects = ProjectsLandingTest.page(landing, ProjectsListFragment.class).findViewById(R.id.projectsList);
        waitFor("the project row", () -> rows(projects) == 1);
        ProjectsLandingTest.layOut(projects);
        projects.getChildAt(0).performClick();
        Intent intent = shadowOf(landing).getNextStartedActivity();
        // The landing passes the project's document id under the `pid` extra.
        assertEquals("p1", intent.getStringExtra("pid"));

        ProjectsDetailActivity detail = Robolectric.buildActivity(ProjectsDetailActivity.class, intent).setup().get();
        waitFor("the header", () -> "Launch".equals(((TextView) detail.findViewById(R.id.projectName)).getText().toString()));
        assertEquals(detail.getString(R.string.on_track), ((TextView) detail.findViewById(R.id.status)).getText().toString());
        assertEquals(detail.getString(R.string.percentage_txt, 25), ((TextView) detail.findViewById(R.id.percentComplete)).getText().toString());

        // The members list lives in `ActivitiesFragment`, under the same `tasksList` id that the
        // task pages use.
        RecyclerView members = fragmentView(detail, ActivitiesFragment.class).findViewById(R.id.tasksList);
        waitFor("the members", () -> rows(members) == 2);
        assertReadable(members, 2);
        // The members page shows neither the task list's empty state nor its status counts.
        View users = fragmentView(detail, ActivitiesFragment.class);
        assertEquals(View.GONE, users.findViewById(R.id.empty_title).getVisibility());
        org.junit.Assert.assertFalse(users.findViewById(R.id.total).isShown());
        // Ben owns the project: its members page offers the add button, which opens the user selection.
        View add = users.findViewById(R.id.fab);
        // The button animates in. Waiting for full alpha and scale makes sure the click hits a
        // fully shown button.
        waitFor("the add button", () -> add.isShown() && add.getAlpha() == 1f && add.getScaleX() == 1f);
        add.performClick();
        // The user selection screen is started for a result, so it is read from the for-result
        // queue, not from the plain started intents.
        assertEquals(UserSelectionActivity.class.getName(), nextStartedForResult(detail).intent.getComponent().getClassName());

        View details = fragmentView(detail, ProjectDetailFragment.class);
        View viewAll = details.findViewById(R.id.viewAll);
        // The view-all link is checked only once it has become visible.
        waitFor("the view-all link", () -> viewAll.getVisibility() == View.VISIBLE);
        viewAll.performClick();
        Intent log = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProjectsActivitiesList.class.getName(), log.getComponent().getClassName());
        ProjectsActivitiesList list = Robolectric.buildActivity(ProjectsActivitiesList.class, log).setup().get();
        RecyclerView entries = list.findViewById(R.id.activitiesList);
        waitFor("the whole log", () -> rows(entries) == 4);
        assertReadable(entries, 4);
    }

    @Test
    public void anAttachmentRemovedOnTheServerLeavesTheFileJustAdded() {
        String accountId = signIn("user-ben-nw");
        seedUser("user-ben-nw", "Ben Carter", false);
        seed("projects/p1", "name", "Launch", "deleted", false, "createdDate", new Date(1_000_000L), "startDate", new Date(1_000_000L),
                "users", Arrays.asList("user-ben-nw"), "creator", "user-ben-nw", "color", "#1e88e5", "status", "active", "tags", Arrays.asList(),
                "usersRole", Arrays.asList(role("user-ben-nw", "admin")));
        seed("attachments/a1", "projectId", "p1", "module", "project", "deleted", false, "createdDate", new Date(3_000_000L),
                "fileId", "f1", "name", "old.pdf", "type", "document");
        ProjectsLandingActivity landing = Robolectric.buildActivity(ProjectsLandingActivity.class, landingIntent(accountId)).setup().get();
        waitFor("the tabs", () -> ((androidx.viewpager.widget.ViewPager) landing.findViewById(R.id.viewPager)).getAdapter() != null);
        RecyclerView projects = ProjectsLandingTest.page(landing, ProjectsListFragment.class).findViewById(R.id.projectsList);
        waitFor("the project row", () -> rows(projects) == 1);
        ProjectsLandingTest.layOut(projects);
        projects.getChildAt(0).performClick();
        ProjectsDetailActivity detail = Robolectric.buildActivity(ProjectsDetailActivity.class, shadowOf(landing).getNextStartedActivity()).setup().get();
        RecyclerView list = fragmentView(detail, ProjectDetailFragment.class).findViewById(R.id.attachmentsList);
        // The stored attachment is listed before the picked file is added.
        waitFor("the stored attachment", () -> rows(list) == 1);

        // A file the user just picked goes to the list's front while it uploads.
        mobi.calrono.app.systemapps.projectsandtasks.models.AttachmentModel picked = new mobi.calrono.app.systemapps.projectsandtasks.models.AttachmentModel();
        picked.setName("plan.pdf");
        picked.setType("document");
        picked.setStatus("uploading");
        // The picked file is handed to every `ProjectDetailFragment` the manager holds. It is
        // added to the list locally and is not seeded into storage.
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProjectDetailFragment) ((ProjectDetailFragment) fragment).addAttachment(picked);
        }
        // Someone removes the stored attachment: the picked file stays.
        com.google.firebase.firestore.FirebaseFirestore.getInstance().document(path("attachments/a1")).update("deleted", true);
        // The list goes from two rows back to one once the removal arrives, and the row that
        // remains, at index 0, must be the picked file.
        waitFor("the removal", () -> rows(list) == 1);
        assertEquals("plan.pdf", ((AttachmentsAdapter) list.getAdapter()).getAttachments().get(0).getName());
    }
}
