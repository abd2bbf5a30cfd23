/*
 * Test helpers shared by the projects-and-tasks tests. Before each test, the cached Firestore and
 * Firebase Auth instances are cleared by reflection. The seed, read and where methods then write
 * and query documents under the signed-in account's base path. The UI helpers take the app from
 * the home grid's Projects tile to the landing and then to a task's detail screen. assertReadable
 * and rows inspect RecyclerViews once they are laid out.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import mobi.calrono.app.landing.CalronoLandingFragmentActivity;
import mobi.calrono.app.landing.HomeTestBase;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectsLandingActivity;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.TaskDetailActivity;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.TaskListFragment;

import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Base of the projects-and-tasks tests: the in-memory Firestore and Firebase sign-in are process-wide,
 * so each test starts with both empty; documents are seeded under the signed-in account's paths.
 */
public abstract class ProjectsTestBase extends HomeTestBase {

    @Before
    public void emptyFirestore() throws Exception {
        // For each class, the static field named "instance" is set to null. setAccessible lets the
        // write through whatever the field's access is. If a class has no such field,
        // NoSuchFieldException fails every test's setup.
        for (Class<?> type : new Class<?>[]{FirebaseFirestore.class, FirebaseAuth.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            // The target object is null because the field is static.
            instance.set(null, null);
        }
    }

    /** webTeamProd/<account>/<path> (ProjectTaskUtils.getActivityBasePath). */
    protected static String path(String rest) {
        return ProjectTaskUtils.getActivityBasePath() + rest;
    }

    /**
     * Reads the arguments as name, value pairs; for example ("name", "Ben", "deleted", false)
     * stores two fields. An odd count throws ArrayIndexOutOfBoundsException on the last pair, and
     * a repeated name keeps its later value. set replaces the whole document, so seeding the same
     * path twice leaves only the second set of fields.
     */
    protected static void seed(String rest, Object... fieldsAndValues) {
        Map<String, Object> data = new HashMap<>();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            data.put((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        FirebaseFirestore.getInstance().document(path(rest)).set(data);
    }

    protected static Map<String, Object> read(String rest) {
        // getResult is read at once, so this depends on the get having completed when it returns.
        // getData is null for a document that does not exist.
        return FirebaseFirestore.getInstance().document(path(rest)).get().getResult().getData();
    }

    /** The stored documents of a collection whose field has the value. */
    protected static java.util.List<Map<String, Object>> where(String collection, String field, Object value) {
        // Collects the data of every document matching the equality filter, in the order the query
        // returns them; no match gives an empty list.
        java.util.List<Map<String, Object>> found = new java.util.ArrayList<>();
        for (com.google.firebase.firestore.DocumentSnapshot doc : FirebaseFirestore.getInstance().collection(path(collection))
                .whereEqualTo(field, value).get().getResult().getDocuments()) {
            found.add(doc.getData());
        }
        return found;
    }

    protected static void seedUser(String userId, String name, boolean manager) {
        // Every seeded user is not deleted and has the single designation "Engineer".
        seed("users/" + userId, "uid", userId, "name", name, "is_manager", manager, "deleted", false,
                "designations", Arrays.asList("Engineer"));
    }

    protected static void seedProject(String id, String name, long created, String... users) {
        // The first user becomes the creator, so at least one user is required or users[0] throws.
        // createdDate and startDate share the same millisecond value.
        seed("projects/" + id, "name", name, "deleted", false, "createdDate", new Date(created), "startDate", new Date(created), "users", Arrays.asList(users),
                "creator", users[0], "color", "#1e88e5", "status", "active", "tags", Arrays.asList(), "tasksCount", 0L, "closedTasksCount", 0L);
    }

    protected static void seedTask(String id, String name, String projectId, long created, String... assignees) {
        // The assignees are also stored as the task's users, and the first assignee is its
        // creator, so at least one assignee is needed.
        seed("tasks/" + id, "name", name, "projectId", projectId, "deleted", false, "closed", false, "status", "yetToStart",
                "createdDate", new Date(created), "assignees", Arrays.asList(assignees), "users", Arrays.asList(assignees),
                "creator", assignees[0], "tags", Arrays.asList());
    }

    /** The intent the home grid's "Projects" tile starts (AppGridAdapter), from the signed-in account's home. */
    protected static Intent landingIntent(String accountId) {
        CalronoLandingFragmentActivity home = openHome(accountId);
        android.widget.GridView grid = appGrid(home);
        // The tile may appear only after the home screen loads, so the click waits for it first.
        waitFor("the projects tile", () -> appTile(grid, "Projects") != null);
        appTile(grid, "Projects").performClick();
        idleFor(300);
        Intent intent = nextStarted(home);
        // A missing start is reported as "the tile opened null". Any other screen fails with its
        // intent in the message.
        if (intent == null || !ProjectsLandingActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("the tile opened " + intent);
        }
        return intent;
    }

    /** Opens the projects landing, then the only task of its task list; its detail screen has shown its rows. */
    protected TaskDetailActivity openOnlyTask(String accountId) {
        // The intent from landingIntent opens the landing. The task list tab must hold exactly one
        // row before that row is clicked.
        ProjectsLandingActivity landing = Robolectric.buildActivity(ProjectsLandingActivity.class, landingIntent(accountId)).setup().get();
        waitFor("the tabs", () -> ((androidx.viewpager.widget.ViewPager) landing.findViewById(R.id.viewPager)).getAdapter() != null);
        RecyclerView tasks = ProjectsLandingTest.page(landing, TaskListFragment.class).findViewById(R.id.tasksList);
        waitFor("the task row", () -> rows(tasks) == 1);
        // Rows exist as child views only after layout, so getChildAt(0) needs this step.
        ProjectsLandingTest.layOut(tasks);
        tasks.getChildAt(0).performClick();
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, org.robolectric.Shadows.shadowOf(landing).getNextStartedActivity()).setup().get();
        // Ten rows is the count for a task without check list items, so this helper only finishes
        // for such a task.
        waitFor("the detail rows", () -> rows(detail.findViewById(R.id.taskDetailList)) == 10);
        return detail;
    }

    /** Lays the list out on a phone's screen: it shows at least that many rows, and no two texts of a row overlap. */
    protected static void assertReadable(RecyclerView list, int atLeast) {
        ProjectsLandingTest.layOut(list);
        // Too few rows laid out means too little fits on one screen.
        if (list.getChildCount() < atLeast) {
            throw new AssertionError(list.getChildCount() + " rows on a screen");
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            java.util.List<android.graphics.Rect> texts = new java.util.ArrayList<>();
            texts(list, list.getChildAt(i), texts);
            // Each pair of text rectangles in a row is compared once. Rect.intersects ignores
            // rectangles that only share an edge, so [0,0,100,40] and [100,0,200,40] pass.
            for (int a = 0; a < texts.size(); a++) {
                for (int b = a + 1; b < texts.size(); b++) {
                    if (android.graphics.Rect.intersects(texts.get(a), texts.get(b))) {
                        throw new AssertionError("texts overlap in row " + i + ": " + texts.get(a) + " " + texts.get(b));
                    }
                }
            }
        }
    }

    private static void texts(RecyclerView list, android.view.View view, java.util.List<android.graphics.Rect> found) {
        // Skips both INVISIBLE and GONE views together with all their children.
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        // A TextView with empty text is skipped. A TextView is not a ViewGroup, so the recursion
        // stops at text views.
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            android.graphics.Rect rect = new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight());
            // The rectangle starts in the view's own coordinates. Moving it into the list's
            // coordinates lets texts at different nesting depths be compared.
            list.offsetDescendantRectToMyCoords(view, rect);
            found.add(rect);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(list, ((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    protected static int rows(RecyclerView list) {
        // Returns -1 when the list or its adapter is not there yet, so a wait for an exact count
        // such as 1 stays false until the adapter exists.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }
}
