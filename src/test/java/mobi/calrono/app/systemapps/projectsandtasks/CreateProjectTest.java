/*
 * Drives project and task creation end to end under Robolectric. Each test signs in, seeds user
 * documents, builds the landing or home activity, clicks through the screens, and then reads back
 * the stored project, task and activity-log documents with the `where` query helper. Activities
 * the app starts are not launched on their own: each test takes the next started intent and builds
 * the new screen from it. Recycler children are clicked or searched only after `layOut` has
 * measured the list, and every asynchronous write is awaited with `waitFor` before an assertion
 * reads it.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectsDetailActivity;
import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectsLandingActivity;
import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectsListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Creating a project from the landing's add button: name, dates, members, submit. */
public class CreateProjectTest extends ProjectsTestBase {

    @Test
    public void aNewProjectIsStoredWithTheCreatorAsAdminAndLogged() {
        // `signIn` returns the account id that `landingIntent` carries into the landing screen, so
        // it has to run before the activity is built.
        String accountId = signIn("user-ben-nw");
        seedUser("user-ben-nw", "Ben", false);
        // Ann exists, but the stored `users` list holds only Ben, so members are not added unless
        // someone picks them on the members step.
        seedUser("user-ann-nw", "Ann", false);
        ProjectsLandingActivity landing = Robolectric.buildActivity(ProjectsLandingActivity.class, landingIntent(accountId)).setup().get();
        // The pager adapter is set asynchronously, and its page fragments exist only after that;
        // `page` throws an `AssertionError` when no fragment of the type is found.
        waitFor("the tabs", () -> ((androidx.viewpager.widget.ViewPager) landing.findViewById(R.id.viewPager)).getAdapter() != null);
        ProjectsLandingTest.page(landing, ProjectsListFragment.class).findViewById(R.id.fab).performClick();
        // The click only records the intent. The create screen is built from that intent below.
        Intent intent = shadowOf(landing).getNextStartedActivity();
        assertEquals(CreateProjectActivity.class.getName(), intent.getComponent().getClassName());

        CreateProjectActivity create = Robolectric.buildActivity(CreateProjectActivity.class, intent).setup().get();
        RecyclerView steps = create.findViewById(R.id.createProjectRecyclerView);
        // Without a measure and layout pass the recycler binds no step view, and the
        // `findViewById` calls on `steps` would return null.
        ProjectsLandingTest.layOut(steps);
        // No name: the step stays.
        create.findViewById(R.id.nextBtn).performClick();
        // One item after an empty-name click shows that the first step did not advance.
        assertEquals(1, steps.getAdapter().getItemCount());
        ((EditText) steps.findViewById(R.id.inputEditText)).setText("Launch plan");
        // The name step is accepted. Each advance is followed by `layOut` so the next step's views
        // are bound before the next click.
        create.findViewById(R.id.nextBtn).performClick();
        ProjectsLandingTest.layOut(steps);
        // Advances past the second step with its default values.
        create.findViewById(R.id.nextBtn).performClick();
        ProjectsLandingTest.layOut(steps);
        // Waits for the activity's `isStepMode` flag. The click after it, with no member added,
        // submits the form and finishes the screen.
        waitFor("the members step", () -> create.isStepMode);
        create.findViewById(R.id.nextBtn).performClick();
        waitFor("the screen to close", create::isFinishing);

        // Requiring exactly one match also catches a project written twice.
        waitFor("the stored project", () -> where("projects/", "name", "Launch plan").size() == 1);
        Map<String, Object> project = where("projects/", "name", "Launch plan").get(0);
        assertEquals("user-ben-nw", project.get("creator"));
        assertEquals(Arrays.asList("user-ben-nw"), project.get("users"));
        // `usersRole` is a list of maps. The creator's entry, the only one here, carries the
        // `admin` role.
        assertEquals("admin", ((Map<?, ?>) ((List<?>) project.get("usersRole")).get(0)).get("role"));
        assertEquals(false, project.get("deleted"));
        // Creating the project writes one `created` entry to `activities/`, tagged with the
        // `project` module.
        waitFor("the log entry", () -> where("activities/", "action", "created").size() == 1);
        assertEquals("project", where("activities/", "action", "created").get(0).get("module"));
    }

    @Test
    public void theQuickSheetCreatesATaskAssignedToItsCreator() {
        String accountId = signIn("user-ben-nw");
        seedUser("user-ben-nw", "Ben", false);
        ProjectsLandingActivity landing = Robolectric.buildActivity(ProjectsLandingActivity.class, landingIntent(accountId)).setup().get();
        waitFor("the tabs", () -> ((androidx.viewpager.widget.ViewPager) landing.findViewById(R.id.viewPager)).getAdapter() != null);
        android.view.View tasksPage = ProjectsLandingTest.page(landing, mobi.calrono.app.systemapps.projectsandtasks.tasks.TaskListFragment.class);
        // On an empty tasks page the entry point is `addBtn`. The floating button only takes over
        // once a task exists, as the project test below shows.
        waitFor("the empty tasks page", () -> tasksPage.findViewById(R.id.addBtn).isShown());
        tasksPage.findViewById(R.id.addBtn).performClick();
        // The one-element array lets the lambda hand back the view it finds, since a captured
        // local must be effectively final.
        android.view.View[] sheet = new android.view.View[1];
        waitFor("the create sheet", () -> {
            for (androidx.fragment.app.Fragment f : landing.getSupportFragmentManager().getFragments()) {
                if (f instanceof mobi.calrono.app.systemapps.projectsandtasks.tasks.CreateTaskFragment && f.getView() != null) {
                    sheet[0] = f.getView();
                }
            }
            return sheet[0] != null;
        });
        // A blank name is refused.
        ((EditText) sheet[0].findViewById(R.id.taskName)).setText("   ");
        // The three-space name is refused. The count of non-deleted tasks being one, further down,
        // proves that nothing was stored by this click.
        sheet[0].findViewById(R.id.create).performClick();
        ((EditText) sheet[0].findViewById(R.id.taskName)).setText("Book the venue");
        sheet[0].findViewById(R.id.create).performClick();

        waitFor("the stored task", () -> where("tasks/", "name", "Book the venue").size() == 1);
        assertEquals(1, where("tasks/", "deleted", false).size());
        Map<String, Object> task = where("tasks/", "name", "Book the venue").get(0);
        assertEquals(Arrays.asList("user-ben-nw"), task.get("assignees"));
        assertEquals("created", task.get("status"));
        // The single new task ends up with two `created` entries in the log.
        waitFor("the two log entries", () -> where("activities/", "action", "created").size() == 2);
        RecyclerView tasks = ProjectsLandingTest.page(landing, mobi.calrono.app.systemapps.projectsandtasks.tasks.TaskListFragment.class).findViewById(R.id.tasksList);
        waitFor("the new row", () -> rows(tasks) == 1);
    }

    /** The create sheet the project's tasks page opens (its add button, then its floating button once a task is there). */
    private static android.view.View taskSheet(ProjectsDetailActivity detail) {
        // Unlike the landing's lookup, this one also requires `isVisible()`. After the first sheet
        // is closed with back, the second call therefore returns the newly opened sheet, not a
        // fragment that is no longer shown.
        android.view.View[] sheet = new android.view.View[1];
        waitFor("the create sheet", () -> {
            for (androidx.fragment.app.Fragment f : detail.getSupportFragmentManager().getFragments()) {
                if (f instanceof mobi.calrono.app.systemapps.projectsandtasks.tasks.CreateTaskFragment && f.getView() != null && f.isVisible()) {
                    sheet[0] = f.getView();
                }
            }
            return sheet[0] != null;
        });
        return sheet[0];
    }

    @Test
    public void twoTasksAddedToAProjectShowAsPendingOnItsCard() {
        String accountId = signIn("user-ben-nw");
        seedUser("user-ben-nw", "Ben", false);
        // Ben is the project's only member and its admin. No task counter is seeded, so the
        // `tasksCount` of 2 asserted at the end comes from the two tasks created here.
        seed("projects/p1", "name", "Launch plan", "deleted", false, "createdDate", new java.util.Date(1_000_000L), "startDate", new java.util.Date(1_000_000L),
                "users", Arrays.asList("user-ben-nw"), "creator", "user-ben-nw", "color", "#1e88e5", "status", "active", "tags", Arrays.asList(),
                "usersRole", Arrays.asList(ProjectDetailTest.role("user-ben-nw", "admin")));
        ProjectsLandingActivity landing = Robolectric.buildActivity(ProjectsLandingActivity.class, landingIntent(accountId)).setup().get();
        waitFor("the tabs", () -> ((androidx.viewpager.widget.ViewPager) landing.findViewById(R.id.viewPager)).getAdapter() != null);
        RecyclerView projects = ProjectsLandingTest.page(landing, ProjectsListFragment.class).findViewById(R.id.projectsList);
        waitFor("the project row", () -> rows(projects) == 1);
        ProjectsLandingTest.layOut(projects);
        projects.getChildAt(0).performClick();
        ProjectsDetailActivity detail = Robolectric.buildActivity(ProjectsDetailActivity.class, shadowOf(landing).getNextStartedActivity()).setup().get();
        android.view.View tasksPage = ProjectDetailTest.fragmentView(detail, mobi.calrono.app.systemapps.projectsandtasks.tasks.TaskListFragment.class);
        waitFor("the empty tasks page", () -> tasksPage.findViewById(R.id.addBtn).getVisibility() == android.view.View.VISIBLE);

        tasksPage.findViewById(R.id.addBtn).performClick();
        android.view.View sheet = taskSheet(detail);
        ((EditText) sheet.findViewById(R.id.taskName)).setText("Book the venue");
        sheet.findViewById(R.id.create).performClick();
        // The row count of the project's own tasks list shows that the first task was stored and
        // listed before the sheet is closed.
        waitFor("the first task", () -> rows(tasksPage.findViewById(R.id.tasksList)) == 1);
        // Back closes the open sheet, so the page's floating button can be clicked.
        detail.onBackPressed();
        // With one task present the page offers `fab` instead of `addBtn`.
        tasksPage.findViewById(R.id.fab).performClick();
        sheet = taskSheet(detail);
        ((EditText) sheet.findViewById(R.id.taskName)).setText("Print the flyers");
        sheet.findViewById(R.id.create).performClick();
        waitFor("the second task", () -> rows(tasksPage.findViewById(R.id.tasksList)) == 2);

        // The landing's list, as it shows when the user comes back to it.
        waitFor("the card's pending tasks", () -> {
            RecyclerView list = ProjectsLandingTest.page(landing, ProjectsListFragment.class).findViewById(R.id.projectsList);
            ProjectsLandingTest.layOut(list);
            return list.getChildCount() == 1
                    && "2 pending tasks".equals(((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tasksLeft)).getText().toString());
        });
        // The counter is read as a `Long`: two tasks give `2L`.
        assertEquals(2L, read("projects/p1").get("tasksCount"));
    }

    @Test
    public void homesQuickCreateSheetCreatesATask() {
        String accountId = signIn("user-ben-nw");
        seedUser("user-ben-nw", "Ben", false);
        mobi.calrono.app.landing.CalronoLandingFragmentActivity home = openHome(accountId);
        // The floating button is tapped only after an entry whose `app_code` is `projects` appears
        // in `sortedAppsList`.
        waitFor("the projects app", () -> home.sortedAppsList.stream().anyMatch(a -> "projects".equals(a.optString("app_code"))));
        home.findViewById(R.id.fab).performClick();
        waitFor("the sheet", () -> home.getSupportFragmentManager().findFragmentByTag("quick_create") != null
                && home.getSupportFragmentManager().findFragmentByTag("quick_create").getView() != null);
        // The quick-create sheet is found by its fragment tag, and its entries sit in the list
        // with id `ViewIds.recyclerView`.
        RecyclerView entries = home.getSupportFragmentManager().findFragmentByTag("quick_create").getView().findViewById(mobi.calrono.app.ViewIds.recyclerView);
        layOut(entries);
        // Clicks every entry whose `button1` text is `New task`. If none matches, nothing is
        // clicked and the wait for the task form fails.
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (((android.widget.TextView) entries.getChildAt(i).findViewById(R.id.button1)).getText().toString().equals("New task")) {
                entries.getChildAt(i).performClick();
            }
        }
        android.view.View[] form = new android.view.View[1];
        waitFor("the task form", () -> {
            for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof mobi.calrono.app.systemapps.projectsandtasks.tasks.QuickCreateTaskFragment && f.getView() != null) {
                    form[0] = f.getView();
                }
            }
            return form[0] != null;
        });
        ((EditText) form[0].findViewById(R.id.taskName)).setText("Call the printer");
        form[0].findViewById(R.id.create).performClick();

        waitFor("the stored task", () -> where("tasks/", "name", "Call the printer").size() == 1);
        Map<String, Object> task = where("tasks/", "name", "Call the printer").get(0);
        assertEquals(Arrays.asList("user-ben-nw"), task.get("assignees"));
        // The quick form records the signed-in user both as the creator and as the only assignee.
        assertEquals("user-ben-nw", task.get("creator"));
    }
}
