/*
 * Fills fixed slots of a task detail screen's adapter from Firestore: project name into slot 6,
 * checklist progress into 3, assignees into 5, tags into 7, attachments into 8 and the newest
 * activities into 9. Attachments, activities and the checklist use live snapshot listeners, and
 * each registration is added to detailActivity.dataListeners. Project, tags and users are one-shot
 * reads. Each callback changes the value a slot holds, often by mutating the list already there,
 * then notifies the adapter so the rows redraw. Only the attachment listener uses the firstLoad
 * flag, which merges pending uploads on its first successful event.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import android.util.Log;
import android.util.Pair;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.PNTFileUploadService;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskUtils;
import mobi.calrono.app.systemapps.projectsandtasks.models.ActivityModel;
import mobi.calrono.app.systemapps.projectsandtasks.models.AttachmentModel;
import mobi.calrono.app.systemapps.projectsandtasks.models.TagModel;
import mobi.calrono.app.systemapps.projectsandtasks.models.UserModel;

class TaskDataLoader {

    TaskDetailActivity detailActivity;
    /**
     * Set to false by the first successful attachment event, so the pending-upload merge happens
     * once per loader instance.
     */
    private boolean firstLoad = true;

    TaskDataLoader(TaskDetailActivity activity) {
        this.detailActivity = activity;
    }

    /**
     * Reads the project document once and shows its name in slot 6. A null or empty name shows the
     * select-a-project placeholder instead. A failed read leaves the slot unchanged and sends no
     * notification.
     */
    void loadProject(String projectId) {
        detailActivity.firestore.document(ProjectTaskUtils.getActivityBasePath() + "projects/" + projectId).get()
                .addOnCompleteListener((Task<DocumentSnapshot> task) -> {
                    if (task.isSuccessful()) {
                        DocumentSnapshot document = task.getResult();
                        String name = (String) document.get("name");
                        DetailItem item = detailActivity.adapter.getItem(6, false);
                        if (name != null && !name.equals("")) {
                            item.setValue(name);
                        } else {
                            item.setValue(detailActivity.getString(R.string.select_a_project));
                        }
                        detailActivity.adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Keeps slot 8's list in step with this task's non-deleted task-module attachments, newest
     * first. The list is mutated in place, so the adapter sees changes through the same object.
     */
    void loadAttachments() {
        detailActivity.dataListeners.add(detailActivity.firestore.collection(ProjectTaskUtils.getActivityBasePath() + "attachments/")
                .whereEqualTo("taskId", detailActivity.task.getDocId())
                .whereEqualTo("deleted", false)
                .whereEqualTo("module", "task")
                .orderBy("createdDate", Query.Direction.DESCENDING)
                .addSnapshotListener((snapshots, error) -> {
                    // An error or missing snapshot drops the event and leaves the list unchanged.
                    // The first-load merge is also skipped, so it waits for the next good event.
                    if (error != null || snapshots == null) {
                        return;
                    }
                    // Slot 8 must already hold an ArrayList, since this listener never sets a new
                    // value for that slot.
                    ArrayList<AttachmentModel> attachments = (ArrayList<AttachmentModel>) detailActivity.adapter.getItem(8, false).getValue();
                    AttachmentModel attachment = null;
                    for (DocumentChange doc : snapshots.getDocumentChanges()) {
                        attachment = doc.getDocument().toObject(AttachmentModel.class);
                        attachment.id = doc.getDocument().getId();
                        // The server's indices leave out the local entries at the front (pending
                        // and just-added uploads, which have no document id yet).
                        int local = 0;
                        while (local < attachments.size() && attachments.get(local).id == null) local++;

                        // Example: with the list [pending, A, B], local is 1, so a change at
                        // server index 0 touches list index 1. local is recounted for each change
                        // because earlier changes in this loop alter the list.
                        switch (doc.getType()) {
                            case ADDED: {
                                // An added attachment whose file id is already in the list
                                // replaces that entry. Otherwise it is inserted at Firestore's new
                                // index, after the local entries.
                                Pair<Boolean, Integer> pair = findAttachmentIndex(attachments, attachment.getFileId());
                                // A match replaces the entry at the first position with the same
                                // file id, so the list does not grow.
                                if (pair.first) {
                                    attachments.set(pair.second, attachment);
                                } else {
                                    attachments.add(local + doc.getNewIndex(), attachment);
                                }
                                break;
                            }
                            case MODIFIED: {
                                // An unchanged index updates in place; otherwise the entry moves.
                                // Example: with local 1, old index 0 and new index 2, list index 1
                                // is removed and the attachment is inserted at list index 3.
                                if (doc.getOldIndex() == doc.getNewIndex()) {
                                    attachments.set(local + doc.getOldIndex(), attachment);
                                } else {
                                    attachments.remove(local + doc.getOldIndex());
                                    attachments.add(local + doc.getNewIndex(), attachment);
                                }
                                break;
                            }
                            case REMOVED: {
                                // Removal goes by the document's old index, after the local entries.
                                attachments.remove(local + doc.getOldIndex());
                                break;
                            }
                        }
                    }
                    // Runs once. Pending uploads for this task go to the front. reverse() reorders
                    // a copy of the service's list: pending [a, b, c] makes the list start c,
                    // b, a.
                    if (firstLoad) {
                        firstLoad = false;
                        if (PNTFileUploadService.pendingAttachments.containsKey(detailActivity.taskId)) {
                            ArrayList<AttachmentModel> pending = new ArrayList<>(PNTFileUploadService.pendingAttachments.get(detailActivity.taskId));
                            Collections.reverse(pending);
                            attachments.addAll(0, pending);
                        }
                    }
                    detailActivity.adapter.notifyItemChanged(detailActivity.adapter.adjustPosition(8, false));
                }));
    }

    /**
     * Returns (true, index of the first entry whose file id equals fileId), or (false, -1) if none
     * does. getFileId() is called on each entry before equals, so every scanned entry needs a
     * non-null file id.
     */
    private Pair<Boolean, Integer> findAttachmentIndex(ArrayList<AttachmentModel> attachments, String fileId) {
        int index = -1;
        boolean found = false;
        for (int i = 0; i < attachments.size(); i++) {
            if (attachments.get(i).getFileId().equals(fileId)) {
                index = i;
                found = true;
                break;
            }
        }
        return new Pair<>(found, index);
    }

    /**
     * Listens to this task's three newest task-module activities and sets a fresh list into slot 9
     * on every event. Unlike attachments, this needs no per-change bookkeeping. Each model has
     * fetchActivityDetails called with the detail activity before it is added.
     */
    void loadActivities() {
        detailActivity.dataListeners.add(detailActivity.firestore.collection(ProjectTaskUtils.getActivityBasePath() + "activities/")
                .whereEqualTo("taskId", detailActivity.taskId)
                .whereEqualTo("module", "task")
                .orderBy("createdDate", Query.Direction.DESCENDING)
                .limit(3) //only load the last 3 activities
                .addSnapshotListener((snapshots, error) -> {
                    if (error != null || snapshots == null) {
                        Log.w("tag", "listen:error", error);
                        return;
                    }
                    ArrayList<ActivityModel> activities = new ArrayList<>();
                    for (DocumentSnapshot doc : snapshots.getDocuments()) {
                        ActivityModel activity = doc.toObject(ActivityModel.class);
                        // Documents that map to null are skipped, so the list can hold fewer than
                        // three entries.
                        if (activity != null) {
                            activity.fetchActivityDetails(detailActivity);
                            activities.add(activity);
                        }
                    }
                    DetailItem item = detailActivity.adapter.getItem(9, false);
                    item.setValue(activities);
                    // The row is slot 9 shifted by getAddedItemCount(). For example, with two
                    // added items, row 11 is redrawn.
                    detailActivity.adapter.notifyItemChanged(9 + detailActivity.adapter.getAddedItemCount());
                }));
    }

    /**
     * Mirrors this task's non-deleted checklist documents, oldest first, into adapter rows. It
     * uses insertItem, updateItem and removeItem with Firestore's change indices, then recounts
     * progress into slot 3.
     */
    void loadCheckList() {
        detailActivity.dataListeners.add(detailActivity.firestore.collection(ProjectTaskUtils.getActivityBasePath() + "tasks/" + detailActivity.taskId + "/checkList/")
                .whereEqualTo("deleted", false)
                .orderBy("createdDate", Query.Direction.ASCENDING)
                .addSnapshotListener((snapshots, error) -> {
                    if (error != null || snapshots == null) {
                        Log.w("acmeapp", "listen:error", error);
                        return;
                    }
                    for (DocumentChange doc : snapshots.getDocumentChanges()) {
                        Map<String, Object> item = doc.getDocument().getData();
                        switch (doc.getType()) {
                            case ADDED: {
                                // Each row map gets its document id under the "_id" key, added to
                                // the fields Firestore returned.
                                item.put("_id", doc.getDocument().getId());
                                detailActivity.adapter.insertItem(doc.getNewIndex(), item);
                                break;
                            }
                            case MODIFIED: {
                                if (doc.getOldIndex() == doc.getNewIndex()) {
                                    item.put("_id", doc.getDocument().getId());
                                    detailActivity.adapter.updateItem(doc.getOldIndex(), item);
                                } else {
                                    item.put("_id", doc.getDocument().getId());
                                    // A moved item is removed from its old index first, then
                                    // inserted at its new index.
                                    detailActivity.adapter.removeItem(doc.getOldIndex());
                                    detailActivity.adapter.insertItem(doc.getNewIndex(), item);
                                }
                                break;
                            }
                            case REMOVED: {
                                // Removal uses the old index, which refers to positions before
                                // this change was applied.
                                detailActivity.adapter.removeItem(doc.getOldIndex());
                                break;
                            }
                        }
                    }

                    // Counts over the whole snapshot, not just the changes. Example: five
                    // non-deleted items, two with status "closed", give the pair (2, 5). An item
                    // with no status counts toward the total only.
                    int closed = 0;
                    int total = snapshots.size();
                    for (DocumentSnapshot document : snapshots) {
                        Map<String, Object> data = document.getData();
                        if (data == null || data.get("status") == null)
                            continue;
                        if (data.get("status").equals("closed"))
                            closed++;
                    }

                    Pair<Integer, Integer> checkListStats = new Pair<>(closed, total);
                    detailActivity.adapter.getItem(3, false).setValue(checkListStats);
                    // Row 3 is notified directly, with no added-item offset.
                    detailActivity.adapter.notifyItemChanged(3);
                }));
    }

    /**
     * Fetches each tag document by id in parallel, then replaces the contents of slot 7's list
     * once every read succeeds. Null or empty input does nothing. If any read fails,
     * whenAllSuccess fails and the list is left untouched.
     */
    void loadTags(ArrayList<String> pendingTags) {
        if (pendingTags == null || pendingTags.size() <= 0) return;
        List<Task<DocumentSnapshot>> tasks = new ArrayList<>();
        for (int i = 0; i < pendingTags.size(); i++) {
            Task<DocumentSnapshot> task = detailActivity.firestore.collection(ProjectTaskUtils.getActivityBasePath() + "tags/").document(pendingTags.get(i)).get();
            tasks.add(task);
        }

        Tasks.whenAllSuccess(tasks).addOnCompleteListener((Task<List<Object>> taskResult) -> {
            if (!taskResult.isSuccessful()) return;
            List<Object> snaps = taskResult.getResult();
            if (snaps.size() > 0) {
                ArrayList<TagModel> tagList = (ArrayList<TagModel>) detailActivity.adapter.getItem(7, false).getValue();
                tagList.clear();
                // whenAllSuccess returns results in the order of the input tasks, so tags appear
                // in the order of pendingTags.
                for (int i = 0; i < snaps.size(); i++) {
                    DocumentSnapshot doc = (DocumentSnapshot) snaps.get(i);
                    TagModel tag = doc.toObject(TagModel.class);
                    // The id is set only when the document maps to a model; the entry is added
                    // either way.
                    if (tag != null)
                        tag.id = doc.getId();
                    tagList.add(tag);
                }
                detailActivity.adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Resolves assignee uids to user documents in parallel and refills slot 5's list in assignee
     * order once every read succeeds. Any failed read leaves the list as it was, and null or empty
     * input does nothing.
     */
    void loadUsers(ArrayList<String> assignees) {
        if (assignees == null || assignees.size() == 0) return;
        List<Task<DocumentSnapshot>> tasks = new ArrayList<>();
        for (int i = 0; i < assignees.size(); i++) {
            String uid = assignees.get(i);
            Task<DocumentSnapshot> task = detailActivity.firestore.document(ProjectTaskUtils.getActivityBasePath() + "users/" + uid).get();
            tasks.add(task);
        }

        if (tasks.size() > 0) {
            Tasks.whenAllSuccess(tasks).addOnCompleteListener((Task<List<Object>> taskResult) -> {
                if (!taskResult.isSuccessful()) return;
                List<Object> snaps = taskResult.getResult();
                if (snaps == null || snaps.size() <= 0) return;
                DetailItem item = detailActivity.adapter.getItem(5, false);
                ArrayList<UserModel> assigneeList = (ArrayList<UserModel>) item.getValue();
                assigneeList.clear();
                for (int i = 0; i < snaps.size(); i++) {
                    UserModel user = ((DocumentSnapshot) snaps.get(i)).toObject(UserModel.class);
                    assigneeList.add(user);
                }
                // After the list held in slot 5 is refilled, the task's user-role data goes with it.
                item.setSubItems(detailActivity.task.getUsersRole());
                detailActivity.adapter.notifyDataSetChanged();
            });
        }
    }

}
