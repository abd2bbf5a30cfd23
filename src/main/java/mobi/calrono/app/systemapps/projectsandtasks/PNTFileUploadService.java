/*
 * Uploads attachments one at a time as a foreground service with a progress notification. Each
 * start intent names a task or project and carries a list of files. Every file is queued, added to
 * a static per-entity list of pending files, and paired with a snapshot of the entity it was
 * queued for. A single chain of uploads runs. Each completion callback from the uploader dequeues
 * the next file and restores that file's entity before uploading it. When the queue is empty, the
 * service clears its state and stops.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.UUID;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.models.AttachmentModel;
import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectsDetailActivity;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.TaskDetailActivity;

public class PNTFileUploadService extends Service implements AttachmentCallback {

    /**
     * Keyed by task id for task uploads and by project id otherwise; each list holds files whose
     * upload has not yet been cleared.
     */
    public static HashMap<String, ArrayList<AttachmentModel>> pendingAttachments = new HashMap<>();

    public static HashMap<String, AttachmentUploader> uploadTasks = new HashMap<>();

    private boolean isTask = false;

    /**
     * One-based position of the file now uploading, shown against totalCount in the notification
     * title; both counters are only ever increased.
     */
    private int currentIndex = 1;

    private int totalCount = 0;

    /**
     * Files waiting to upload; they come out in the natural ordering of AttachmentModel, not
     * necessarily in arrival order.
     */
    private PriorityQueue<AttachmentModel> attachmentQueue = new PriorityQueue<>();

    /**
     * Entity of each queued attachment, taken when it was queued: isTask, taskId, projectId,
     * accountId, userId.
     */
    private IdentityHashMap<AttachmentModel, String[]> queuedContext = new IdentityHashMap<>();

    private AttachmentUploader uploader;

    /**
     * Set when the first upload starts, so later start intents only add to the queue instead of
     * starting a second upload.
     */
    private boolean uploading = false;

    private NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "calrono_tracking_sticky_id");

    /**
     * Describe the current upload: each start intent overwrites them for its notification, and
     * uploadAttachment then resets them from the queued file's snapshot.
     */
    private String taskId, projectId, accountId, userId;

    private Context context;

    /**
     * Builds the ongoing notification. Tapping it opens the detail screen of the current task or
     * project, and the account payload goes along so that screen can load it. The progress bar
     * starts at 0 of 100.
     */
    private Notification buildNotification() {
        Intent intent = null;
        if (isTask) {
            intent = new Intent(this, TaskDetailActivity.class);
            intent.putExtra("tid", taskId);
        } else {
            intent = new Intent(this, ProjectsDetailActivity.class);
            intent.putExtra("pid", projectId);
        }
        intent.putExtra("fromNotification", true);
        intent.putExtra("accountDetailsDto", AppHelper.buildAccountPayload(context, accountId).toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and FLAG_UPDATE_CURRENT, each rebuild updates the extras of the same
        // pending intent instead of adding another one.
        PendingIntent resultIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.up_arrow);
        String message = getString(R.string.attachments_uploading);
        notificationBuilder
            .setSmallIcon(R.drawable.logo_small)
            .setLargeIcon(icon)
            .setContentTitle(message)
            .setOngoing(true)
            .setContentIntent(resultIntent)
            .setProgress(100, 0, false)
            .build();
        return notificationBuilder.build();
    }

    /**
     * A task with account a1, project p2 and task t3 gives a1/p2/t3/, or a1/t3/ when it has no
     * project; a project gives a1/p2/.
     */
    private String getTargetPath() {
        String targetPath = "";
        if (isTask) {
            targetPath = accountId + "/" + (projectId != null ? projectId + "/" : "") + taskId + "/";
        } else {
            targetPath = accountId + "/" + projectId + "/";
        }
        return targetPath;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        isTask = intent.getBooleanExtra("isTask", false);
        accountId = intent.getStringExtra("accountId");
        userId = intent.getStringExtra("userId");
        if (intent.hasExtra("tid")) {
            taskId = intent.getStringExtra("tid");
        } else {
            taskId = null;
        }
        if (intent.hasExtra("pid")) {
            projectId = intent.getStringExtra("pid");
        } else {
            projectId = null;
        }
        // Every start command reuses notification id 1013, so one notification is updated rather
        // than several stacked.
        startForeground(1013, buildNotification());

        if (intent.hasExtra("attachments")) {
            ArrayList<AttachmentModel> attachments = (ArrayList<AttachmentModel>) intent.getSerializableExtra("attachments");
            if (attachments != null) {
                // Counts files across all batches, so the title's total covers every intent
                // received so far.
                totalCount += attachments.size();
                String entityId = null;
                if (isTask) {
                    entityId = taskId;
                } else {
                    entityId = projectId;
                }
                // Merges into the list already pending for the entity, so a second batch for the
                // same task extends the first.
                ArrayList<AttachmentModel> existingFiles = pendingAttachments.get(entityId);
                if (existingFiles == null) {
                    existingFiles = new ArrayList<>();
                }
                for (AttachmentModel attachmentModel : attachments) {
                    attachmentQueue.add(attachmentModel);
                    // The entity is captured now because later intents and uploads overwrite the
                    // shared fields before this file's turn comes.
                    queuedContext.put(attachmentModel, new String[]{String.valueOf(isTask), taskId, projectId, accountId, userId});
                    existingFiles.add(attachmentModel);
                }
                pendingAttachments.put(entityId, existingFiles);
            }
        }
        // A new chain starts only when none is running; a running chain reaches newly queued files
        // through onAttachmentUploaded. An intent that leaves the queue empty stops the service.
        if (!uploading && attachmentQueue.size() > 0) {
            uploading = true;
            uploadAttachment(attachmentQueue.remove());
        } else if (attachmentQueue.size() == 0) {
            stopSelf();
        }
        // If the system kills the service, the last intent is delivered again when it restarts.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onUploadProgress(int progress) {

        showProgress(progress);
    }

    private void removeAttachment(AttachmentModel removeModel) {
        // Falls back to the current entity fields when the file has no snapshot; the local
        // variable holds a project id for project uploads despite its name.
        String taskId = isTask ? PNTFileUploadService.this.taskId : PNTFileUploadService.this.projectId;
        String[] entity = queuedContext.remove(removeModel);
        if (entity != null) {
            taskId = Boolean.parseBoolean(entity[0]) ? entity[1] : entity[2];
        }
        ArrayList<AttachmentModel> existingFiles = pendingAttachments.get(taskId);
        if (existingFiles != null && existingFiles.contains(removeModel)) {
            existingFiles.remove(removeModel);
        }
    }

    protected void uploadAttachment(AttachmentModel attachmentModel) {
        // Restores the entity from queue time, so a file queued for one task is not uploaded under
        // a later intent's task.
        String[] entity = queuedContext.get(attachmentModel);
        if (entity != null) {
            isTask = Boolean.parseBoolean(entity[0]);
            taskId = entity[1];
            projectId = entity[2];
            accountId = entity[3];
            userId = entity[4];
        }
        attachmentModel.setStatus("uploading");
        attachmentModel.setProgress(0.0);
        // A file with an empty id gets a random UUID before upload.
        if (attachmentModel.getFileId().equals("")) {
            attachmentModel.setFileId(UUID.randomUUID().toString());
        }
        if (isTask) {
            attachmentModel.setTaskId(taskId);
            attachmentModel.setModule("task");
        } else {
            attachmentModel.setModule("project");
        }
        if (projectId != null) {
            attachmentModel.setProjectId(projectId);
        }
        attachmentModel.setLastUpdatedBy(userId);
        // The "attachment added" log entry is built now and handed to the uploader together with
        // the file.
        Map<String, Object> activityData = ProjectTaskUtils.buildActivityLog(context,"attachment", "added", null, isTask ? "task" : "project", projectId, taskId, userId);

        // One uploader instance is reused for every file in the service's lifetime.
        if (uploader == null) {
            uploader = new AttachmentUploader();
        }
        uploader.startUpload(getApplicationContext(), this, attachmentModel, getTargetPath(), Uri.parse(attachmentModel.getTempUri()), activityData);
    }

    private void showProgress(int progress) {
        String message = "";
        // With three files and the second uploading, the title reads "2/3" plus the file_uploading
        // string; a single file gets the general uploading title.
        if (totalCount > 1) {
            message =  String.valueOf(currentIndex) + "/" + String.valueOf(totalCount) + " " +  getString(R.string.file_uploading);
        } else {
            message = getString(R.string.attachments_uploading);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder.setContentTitle(message).setContentText(progress + "%");
        // The bar value is the percentage divided by the number of entities with pending lists,
        // using integer division; with two such entities, 60 percent shows as 30.
        notificationBuilder.setProgress(100, progress / pendingAttachments.size(), false);
        notificationManager.notify(1013, notificationBuilder.build());
    }

    /**
     * The last item is not removed one by one; clearing the map covers it. A failed upload is not
     * shown as done, nor retried.
     */
    @Override
    public void onAttachmentUploaded(boolean success, AttachmentModel removeModel) {
        if (success) {
            showProgress(100);
        }
        // An empty queue ends the batch: pending lists and snapshots are cleared together, and the
        // service stops.
        if (attachmentQueue.size() == 0) {
            pendingAttachments.clear();
            queuedContext.clear();
            stopSelf();
        } else {
            currentIndex++;
            // The next file is dequeued before the finished one is unregistered, and its upload
            // starts at once; currentIndex advances first so the notification shows the new
            // position.
            AttachmentModel attachmentModel = attachmentQueue.remove();
            removeAttachment(removeModel);
            uploadAttachment(attachmentModel);
        }
    }
}
