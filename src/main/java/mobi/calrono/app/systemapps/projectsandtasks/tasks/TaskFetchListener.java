/*
 * Receives snapshots of a task document and refreshes the detail screen: each non-null snapshot is
 * converted into the host's task together with the document id, the user's role is resolved, and
 * the detail items and status view are rebuilt.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import android.util.Log;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;

import mobi.calrono.app.systemapps.projectsandtasks.tasks.viewmodel.TaskModel;

class TaskFetchListener implements EventListener<DocumentSnapshot> {
    final TaskDetailActivity activity;

    TaskFetchListener(TaskDetailActivity taskDetailActivity) {
        activity = taskDetailActivity;
    }

    @Override
    public void onEvent(DocumentSnapshot value, FirebaseFirestoreException error) {
        if (error != null) {
            // Errors are ignored and leave the current task in place.
            return;
        }
        if (value != null) {
            activity.task = value.toObject(TaskModel.class);
            // A missing document converts to null, so task becomes null and nothing is rebuilt.
            if (activity.task != null) {
                activity.task.setId(value.getId());
                activity.resolveUserRole();
            }
            // Logs whether the snapshot came from the local cache or the server.
            Log.d("CustomTag", "Task fetch from " + (value.getMetadata().isFromCache()  ? "Cache" : "Server"));
            if (activity.task != null) {
                activity.buildDetailItems();
                activity.updateStatusView();
            }
        }
    }
}
