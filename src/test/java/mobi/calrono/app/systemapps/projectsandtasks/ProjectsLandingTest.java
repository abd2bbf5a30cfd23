/*
 * Tests the projects landing: how many tabs it shows (three when the signed-in user is seeded with
 * the manager flag, two otherwise), the first page of 20 projects and the next page loaded on
 * scroll, the task counts, the team page, and the Firebase sign-in the screen performs with the
 * server's token. `page` and `layOut` are helpers that the other tests in this package also call
 * to reach a tab's view and to give a list a real size.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.auth.FirebaseAuth;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectsLandingActivity;
import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectsListFragment;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.TaskListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The projects landing: its tabs, the user's projects (paged by 20) and the user's tasks. */
public class ProjectsLandingTest extends ProjectsTestBase {

    /**
     * Returns the view of the first fragment of the given type, or throws an `AssertionError`
     * naming the type so a missing page fails clearly.
     */
    static View page(ProjectsLandingActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    /**
     * Exact 1080×1920 measure specs give the view a real size, so a `RecyclerView` binds as many
     * rows as fit. The tests need those rows for child clicks and scrolling.
     */
    protected static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void landingListsTheUsersProjectsAndTasksAndPagesTheProjects() {
        String accountId = signIn("user-ben-nw");
        seedUser("user-ben-nw", "Ben", false);
        // 23 of Ben's projects, one second apart, to fill the first page of 20 and leave 3 for the
        // next one.
        for (int i = 0; i < 23; i++) {
            seedProject("p" + i, "Project " + i, 1_000_000L + i * 1000L, "user-ben-nw");
        }
        // One project of another user and one of Ben's marked deleted must both stay out of the
        // list, so the total remains 23.
        seedProject("other", "Not his", 5_000_000L, "user-someone");
        seedProject("gone", "Deleted", 6_000_000L, "user-ben-nw");
        com.google.firebase.firestore.FirebaseFirestore.getInstance().document(path("projects/gone")).update("deleted", true);
        // Both tasks are in `p1`, but only `t1` is Ben's. His list shows one row, while the
        // project's `tasksCount` counts both, giving 2.
        seedTask("t1", "Write the report", "p1", 2_000_000L, "user-ben-nw");
        seedTask("t2", "Someone else's", "p1", 2_000_000L, "user-someone");

        ProjectsLandingActivity activity = Robolectric.buildActivity(ProjectsLandingActivity.class, landingIntent(accountId)).setup().get();
        // Firebase has nobody signed in: the screen gets the account's token from the server first.
        waitFor("the Firebase sign-in", () -> FirebaseAuth.getInstance().getCurrentUser() != null);
        assertEquals("user-ben-nw", FirebaseAuth.getInstance().getCurrentUser().getUid());
        ViewPager pager = activity.findViewById(R.id.viewPager);
        waitFor("the tabs", () -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());

        RecyclerView projects = page(activity, ProjectsListFragment.class).findViewById(R.id.projectsList);
        RecyclerView tasks = page(activity, TaskListFragment.class).findViewById(R.id.tasksList);
        waitFor("the first page of projects", () -> rows(projects) == 20);
        waitFor("the user's task", () -> rows(tasks) == 1);
        // The counts the backend keeps on the user and the project, from the stored tasks.
        android.widget.TextView all = page(activity, TaskListFragment.class).findViewById(R.id.total);
        // `All: 1` counts only the user's own task.
        waitFor("the user's task count", () -> "All: 1".equals(all.getText().toString()));
        assertEquals(2L, read("projects/p1").get("tasksCount"));

        // Several projects and tasks to a screen, each row's texts apart.
        assertReadable(projects, 5);
        assertReadable(tasks, 1);
        // Scrolling to row 19 and then 50 pixels further reaches the end of the first page and
        // loads the rest. Each `layOut` lets the list apply the previous scroll before the next
        // one.
        layOut(projects);
        projects.scrollToPosition(19);
        layOut(projects);
        projects.scrollBy(0, 50);
        waitFor("the next page of projects", () -> rows(projects) == 23);

        // With a task, My tasks offers the add button, which opens the create-task sheet.
        View add = page(activity, TaskListFragment.class).findViewById(R.id.fab);
        // The button animates in, so the test waits for full alpha and scale before clicking.
        waitFor("the add button", () -> add.isShown() && add.getAlpha() == 1f && add.getScaleX() == 1f);
        add.performClick();
        waitFor("the create sheet", () -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof mobi.calrono.app.systemapps.projectsandtasks.tasks.CreateTaskFragment && f.isVisible()));
    }

    @Test
    public void aManagerGetsATeamTabWithThePeopleBelowHimAndAddsToNeitherItNorTheirTasks() {
        String accountId = signIn("user-ben-nw");
        // Ben is seeded with the third argument set to `true`. With it he gets three tabs, against
        // two in the tests where it is `false`.
        seedUser("user-ben-nw", "Ben", true);
        // Ann lists Ben among her ancestors and Cy does not, so the team page must show exactly
        // one person.
        seed("users/user-ann-nw", "uid", "user-ann-nw", "name", "Ann", "deleted", false, "ancestors", java.util.Arrays.asList("user-ben-nw"));
        seed("users/user-cy-nw", "uid", "user-cy-nw", "name", "Cy", "deleted", false, "ancestors", java.util.Arrays.asList("user-zed-nw"));
        seedProject("p1", "Pump station", 1_000_000L, "user-ann-nw");
        seedTask("t1", "Service the pump", "p1", 2_000_000L, "user-ann-nw");

        ProjectsLandingActivity activity = Robolectric.buildActivity(ProjectsLandingActivity.class, landingIntent(accountId)).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        waitFor("the tabs", () -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        View teamPage = page(activity, mobi.calrono.app.systemapps.projectsandtasks.ActivitiesFragment.class);
        RecyclerView team = teamPage.findViewById(R.id.tasksList);
        waitFor("the team", () -> rows(team) == 1);
        assertReadable(team, 1);
        // The team has no project to add members to: no add button (its tap threw).
        org.junit.Assert.assertFalse("the team page shows an add button", teamPage.findViewById(R.id.fab).isShown());

        // Ann's tasks are hers to add to, not the manager's.
        team.findViewWithTag("user-ann-nw").performClick();
        // Tapping Ann's row starts another landing screen for her, which is built from the next
        // started intent.
        ProjectsLandingActivity anns = Robolectric.buildActivity(ProjectsLandingActivity.class, nextStarted(activity)).setup().get();
        waitFor("the tabs", () -> ((ViewPager) anns.findViewById(R.id.viewPager)).getAdapter() != null);
        View tasksPage = page(anns, TaskListFragment.class);
        waitFor("Ann's task", () -> rows(tasksPage.findViewById(R.id.tasksList)) == 1);
        org.junit.Assert.assertFalse("Ann's tasks show an add button", tasksPage.findViewById(R.id.fab).isShown());
        // Neither button is shown when a manager views Ann's tasks.
        org.junit.Assert.assertFalse("the screen shows a button that does nothing", anns.findViewById(R.id.fab_btn).isShown());
    }

    @Test
    public void aTaskAssignedMeanwhileLeavesTheUserOnMyTasks() {
        String accountId = signIn("user-ben-nw");
        seedUser("user-ben-nw", "Ben", false);
        seedProject("p1", "Launch", 1_000_000L, "user-ben-nw");
        seedTask("t1", "Write the report", "p1", 2_000_000L, "user-ben-nw");

        ProjectsLandingActivity activity = Robolectric.buildActivity(ProjectsLandingActivity.class, landingIntent(accountId)).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        waitFor("the tabs", () -> pager.getAdapter() != null);
        ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The count is read from the tasks page after its tab, index 1, has been selected.
        waitFor("the user's task count", () -> "All: 1".equals(((android.widget.TextView) page(activity, TaskListFragment.class).findViewById(R.id.total)).getText().toString()));

        // A second task is assigned to him: the backend's counters on his user document change.
        seedTask("t2", "Check the figures", "p1", 3_000_000L, "user-ben-nw");
        // A second task for Ben must raise the count to `All: 2` while the screen is open.
        waitFor("the new count", () -> "All: 2".equals(((android.widget.TextView) page(activity, TaskListFragment.class).findViewById(R.id.total)).getText().toString()));
        // The test idles 300 ms so that any delayed page switch would have run before it checks
        // that the pager is still on index 1.
        idleFor(300);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void withoutTheServersTokenTheScreenStaysWithoutTabs() {
        String accountId = signIn("user-ben-nw");
        seedUser("user-ben-nw", "Ben", false);
        android.content.Intent landing = landingIntent(accountId);
        // The intent is built while the server runs, and the server is stopped only before the
        // screen starts, so the token request is the call that fails.
        server.stop();

        ProjectsLandingActivity activity = Robolectric.buildActivity(ProjectsLandingActivity.class, landing).setup().get();
        // The most recent dialog is the setup dialog that was showing during the token request. It
        // must close even though the request failed.
        android.app.Dialog setup = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        waitFor("the setup dialog to close", () -> !setup.isShowing());
        org.junit.Assert.assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // With no Firebase user, the pager never gets an adapter, so no tabs appear.
        org.junit.Assert.assertNull(((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter());
    }

    @Test
    public void theTeamPageListsEachPersonOnceWhenItsViewIsMadeAgain() {
        String accountId = signIn("user-ben-nw");
        seedUser("user-ben-nw", "Ben", true);
        seed("users/user-ann-nw", "uid", "user-ann-nw", "name", "Ann", "deleted", false, "ancestors", java.util.Arrays.asList("user-ben-nw"));
        ProjectsLandingActivity activity = Robolectric.buildActivity(ProjectsLandingActivity.class, landingIntent(accountId)).setup().get();
        waitFor("the tabs", () -> ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter() != null);
        waitFor("the team", () -> rows(page(activity, mobi.calrono.app.systemapps.projectsandtasks.ActivitiesFragment.class).findViewById(R.id.tasksList)) == 1);

        // The page's view goes and comes back, as on a return from the back stack.
        Fragment team = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof mobi.calrono.app.systemapps.projectsandtasks.ActivitiesFragment).findFirst().get();
        // Detaching and attaching the fragment destroys and re-creates its view while the fragment
        // itself stays, as when returning from the back stack.
        activity.getSupportFragmentManager().beginTransaction().detach(team).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(team).commitNow();
        RecyclerView list = team.getView().findViewById(R.id.tasksList);
        // `>= 1` lets the first load finish. After one more second of idling, the exact count of 1
        // would expose rows added twice by a second load.
        waitFor("the team again", () -> rows(list) >= 1);
        idleFor(1000);
        assertEquals(1, rows(list));
    }
}
