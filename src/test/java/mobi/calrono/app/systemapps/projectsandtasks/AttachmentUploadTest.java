/*
 * Covers uploading documents as task or project attachments. Each test opens the detail list,
 * scrolls to the attachments row and taps its add button, which starts the upload screen for a
 * result. There the document picker's result is answered with a file written into the cache
 * directory, and Done returns the screen's result to the host, which then starts the upload
 * service. The test builds that service from its start intent and polls the attachments collection
 * with where, since the upload runs asynchronously. Seeding and navigation come from
 * ProjectsTestBase and the sibling tests' layout helpers.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectDetailFragment;
import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectsDetailActivity;
import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectsLandingActivity;
import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectsListFragment;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.TaskDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

/** A document picked on a task's upload screen goes through the upload service into the task's attachments. */
public class AttachmentUploadTest extends ProjectsTestBase {

    @Test
    public void aPickedDocumentIsUploadedAndStoredForTheTask() throws Exception {
        // Ben is the only user, creator and assignee of task t1 in project p1, so the account has
        // a single task to open.
        String accountId = signIn("user-ben-nw");
        seedUser("user-ben-nw", "Ben Carter", false);
        seedProject("p1", "Launch", 1_000_000L, "user-ben-nw");
        seed("tasks/t1", "name", "Write the report", "projectId", "p1", "deleted", false, "closed", false, "status", "opened",
                "createdDate", new Date(2_000_000L), "assignees", Arrays.asList("user-ben-nw"),
                "users", Arrays.asList("user-ben-nw"), "creator", "user-ben-nw", "tags", Arrays.asList());
        shadowOf((android.app.Application) context())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        TaskDetailActivity detail = openOnlyTask(accountId);
        RecyclerView rows = detail.findViewById(R.id.taskDetailList);
        // Each poll scrolls, lays out, looks for the add button and, once it is found, taps it;
        // the wait ends only when an activity for result was started. peek leaves that start
        // queued for the get that follows.
        waitFor("the attachments row", () -> {
            // Rows may be a screen tall: bring the attachments row (the ninth) into view.
            rows.scrollToPosition(8);
            TaskUsersRolesTest.layOutTall(rows);
            View add = rows.findViewById(R.id.addAttachments);
            if (add == null) return false;
            add.performClick();
            return shadowOf(detail).peekNextStartedActivityForResult() != null;
        });
        ShadowActivity.IntentForResult upload = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(PNTFileUploadActivity.class.getName(), upload.intent.getComponent().getClassName());

        PNTFileUploadActivity uploadScreen = Robolectric.buildActivity(PNTFileUploadActivity.class, upload.intent).setup().get();
        // Lets the new screen draw one frame, so the visibility check sees laid-out positions.
        mobi.calrono.app.room.CalronoDBToolsTest.nextFrame();
        // The empty screen's buttons lie on the screen, below its picture.
        assertTrue(uploadScreen.findViewById(R.id.openDocsInEmpty).getGlobalVisibleRect(new android.graphics.Rect()));
        uploadScreen.findViewById(R.id.openDocsInEmpty).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(uploadScreen).getNextStartedActivityForResult();
        File report = new File(context().getCacheDir(), "report.pdf");
        Files.write(report.toPath(), "%PDF-1.4 report".getBytes("UTF-8"));
        shadowOf(uploadScreen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));
        // Done is sent straight to the options handler, as a menu tap would be.
        uploadScreen.onOptionsItemSelected(new RoboMenuItem(R.id.done));
        // The host receives RESULT_OK together with whatever result intent the upload screen set.
        shadowOf(detail).receiveResult(upload.intent, Activity.RESULT_OK, shadowOf(uploadScreen).getResultIntent());

        // The host starts the upload service in response to that result; the service is built from
        // the same intent and started with start id 1.
        Intent service = shadowOf((android.app.Application) context()).getNextStartedService();
        assertEquals(PNTFileUploadService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(PNTFileUploadService.class, service).create().startCommand(0, 1);
        // Polls until exactly one attachment record for t1 exists.
        waitFor("the stored attachment", () -> where("attachments/", "taskId", "t1").size() == 1);
        Map<String, Object> attachment = where("attachments/", "taskId", "t1").get(0);
        // The record is tied to both the task and its project: module task and projectId p1.
        assertEquals("task", attachment.get("module"));
        assertEquals("p1", attachment.get("projectId"));

        // The stored attachment shows in the task's attachments row; its thumbnail opens the viewer.
        View[] thumbnail = new View[1];
        // A one-element array lets the lambda hand out the found view; on each poll the outer row
        // and its nested list are both laid out tall, because the thumbnail exists only once the
        // nested list has bound its item.
        waitFor("the attachment in the row", () -> {
            rows.scrollToPosition(8);
            TaskUsersRolesTest.layOutTall(rows);
            RecyclerView list = rows.findViewById(R.id.attachmentsList);
            if (list == null) return false;
            TaskUsersRolesTest.layOutTall(list);
            thumbnail[0] = list.findViewById(R.id.attachedThumbnail);
            return thumbnail[0] != null;
        });
        thumbnail[0].performClick();
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(PNTAttachmentDetailActivity.class.getName(), view.getComponent().getClassName());
        PNTAttachmentDetailActivity viewer = Robolectric.buildActivity(PNTAttachmentDetailActivity.class, view).setup().get();
        // The viewer shows a type label; the wait ends when it reads pdf in any letter case.
        waitFor("the document page", () -> {
            android.widget.TextView label = viewer.findViewById(R.id.typeIcon);
            return label != null && "pdf".equalsIgnoreCase(label.getText().toString());
        });
    }

    /** Picks these documents on the upload screen the screen opened, and hands its result back to it. */
    private static void pickDocuments(Activity host, String... names) throws Exception {
        // Takes the for-result start the host made on its add tap, so that tap must come before
        // this call.
        ShadowActivity.IntentForResult upload = shadowOf(host).getNextStartedActivityForResult();
        PNTFileUploadActivity uploadScreen = Robolectric.buildActivity(PNTFileUploadActivity.class, upload.intent).setup().get();
        // The empty screen's button is tapped once, and its picker intent is then answered once
        // per name, each answer carrying one file.
        uploadScreen.findViewById(R.id.openDocsInEmpty).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(uploadScreen).getNextStartedActivityForResult();
        for (String name : names) {
            File file = new File(context().getCacheDir(), name);
            // Each file holds a PDF header followed by its own name, so no two files have the same
            // content.
            Files.write(file.toPath(), ("%PDF-1.4 " + name).getBytes("UTF-8"));
            shadowOf(uploadScreen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
        uploadScreen.onOptionsItemSelected(new RoboMenuItem(R.id.done));
        shadowOf(host).receiveResult(upload.intent, Activity.RESULT_OK, shadowOf(uploadScreen).getResultIntent());
    }

    @Test
    public void aTasksQueuedDocumentStaysWithTheTaskWhenTheProjectsUploadStarts() throws Exception {
        String accountId = signIn("user-ben-nw");
        seedUser("user-ben-nw", "Ben Carter", false);
        // Seeded by hand, with a usersRole entry that makes Ben admin of p1 alongside the usual
        // project fields.
        seed("projects/p1", "name", "Launch", "deleted", false, "createdDate", new Date(1_000_000L), "startDate", new Date(1_000_000L),
                "users", Arrays.asList("user-ben-nw"), "creator", "user-ben-nw", "color", "#1e88e5", "status", "active", "tags", Arrays.asList(),
                "usersRole", Arrays.asList(ProjectDetailTest.role("user-ben-nw", "admin")));
        seedTask("t1", "Write the report", "p1", 2_000_000L, "user-ben-nw");
        shadowOf((android.app.Application) context())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Two documents for the task.
        TaskDetailActivity task = openOnlyTask(accountId);
        RecyclerView rows = task.findViewById(R.id.taskDetailList);
        waitFor("the attachments row", () -> {
            rows.scrollToPosition(8);
            TaskUsersRolesTest.layOutTall(rows);
            View add = rows.findViewById(R.id.addAttachments);
            if (add == null) return false;
            add.performClick();
            return shadowOf(task).peekNextStartedActivityForResult() != null;
        });
        // Two documents for the task: plan.pdf and budget.pdf.
        pickDocuments(task, "plan.pdf", "budget.pdf");
        // The task's service start is taken now, before the project's upload queues a second start
        // behind it.
        Intent forTask = shadowOf((android.app.Application) context()).getNextStartedService();

        // Then one for the project, from its page.
        ProjectsLandingActivity landing = Robolectric.buildActivity(ProjectsLandingActivity.class, landingIntent(accountId)).setup().get();
        // Waits until the view pager has an adapter, so the projects list page exists.
        waitFor("the tabs", () -> ((androidx.viewpager.widget.ViewPager) landing.findViewById(R.id.viewPager)).getAdapter() != null);
        RecyclerView projects = ProjectsLandingTest.page(landing, ProjectsListFragment.class).findViewById(R.id.projectsList);
        // Exactly one project row must show before the list is laid out and tapped.
        waitFor("the project row", () -> rows(projects) == 1);
        ProjectsLandingTest.layOut(projects);
        projects.getChildAt(0).performClick();
        ProjectsDetailActivity project = Robolectric.buildActivity(ProjectsDetailActivity.class, shadowOf(landing).getNextStartedActivity()).setup().get();
        View add = ProjectDetailTest.fragmentView(project, ProjectDetailFragment.class).findViewById(R.id.addAttachments);
        // Polls until the button is visible before tapping it.
        waitFor("the add button", () -> add.getVisibility() == View.VISIBLE);
        add.performClick();
        pickDocuments(project, "brief.pdf");
        Intent forProject = shadowOf((android.app.Application) context()).getNextStartedService();

        // The project's start comes while the task's second document waits.
        PNTFileUploadService service = Robolectric.buildService(PNTFileUploadService.class, forTask).create().startCommand(0, 1).get();
        service.onStartCommand(forProject, 0, 2);
        // Three non-deleted records: two for the task and one for the project.
        waitFor("the three stored documents", () -> where("attachments/", "deleted", false).size() == 3);
        assertEquals(2, where("attachments/", "taskId", "t1").size());
        // The project's single record must be brief.pdf, so no task document was filed under the
        // project.
        assertEquals(1, where("attachments/", "module", "project").size());
        assertEquals("brief.pdf", where("attachments/", "module", "project").get(0).get("name"));
    }

    @Test
    public void aFailedUploadIsNotShownAsDone() throws Exception {
        String accountId = signIn("user-ben-nw");
        seedUser("user-ben-nw", "Ben Carter", false);
        seedProject("p1", "Launch", 1_000_000L, "user-ben-nw");
        seedTask("t1", "Write the report", "p1", 2_000_000L, "user-ben-nw");
        shadowOf((android.app.Application) context())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TaskDetailActivity task = openOnlyTask(accountId);
        RecyclerView rows = task.findViewById(R.id.taskDetailList);
        waitFor("the attachments row", () -> {
            rows.scrollToPosition(8);
            TaskUsersRolesTest.layOutTall(rows);
            View add = rows.findViewById(R.id.addAttachments);
            if (add == null) return false;
            add.performClick();
            return shadowOf(task).peekNextStartedActivityForResult() != null;
        });
        pickDocuments(task, "plan.pdf");

        // The picked file is gone before it is read: the upload fails.
        new File(context().getCacheDir(), "plan.pdf").delete();
        Robolectric.buildService(PNTFileUploadService.class, shadowOf((android.app.Application) context()).getNextStartedService()).create().startCommand(0, 1);
        // String.valueOf turns a missing toast into the text "null", so the poll keeps going
        // instead of throwing.
        waitFor("the failure", () -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("Upload Failed"));
        // The notification posted under id 1013 is read back.
        android.app.Notification shown = shadowOf((android.app.NotificationManager) context().getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(1013);
        // A failed upload must not leave that notification reading 100%.
        org.junit.Assert.assertNotEquals("100%", String.valueOf(shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)));
    }
}
