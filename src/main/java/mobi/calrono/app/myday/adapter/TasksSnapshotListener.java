/*
 * Applies Firestore query changes for tasks to one MyDay task section, keeping its list in the
 * order the query reports. Each change becomes a TaskModel with the document id as its id, and the
 * changes are replayed by index onto the model's existing list. A non-empty result re-enables the
 * section. An empty one removes it from the adapter's items and modelsById and marks it disabled.
 * The adapter is then redrawn.
 */
package mobi.calrono.app.myday.adapter;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

import mobi.calrono.app.myday.data.models.MyDayTasksModel;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.viewmodel.TaskModel;

class TasksSnapshotListener implements EventListener<QuerySnapshot> {
    final MyDayAdapter fragment;
    final MyDayTasksModel model;

    TasksSnapshotListener(MyDayAdapter fragment, MyDayTasksModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public void onEvent(QuerySnapshot queryDocumentSnapshots, FirebaseFirestoreException e) {
        if (e == null && queryDocumentSnapshots != null) {
            // Edits model.tasks in place when it exists, so it must match the previous snapshot's
            // order for the old and new indexes to line up; otherwise changes go into a fresh
            // list.
            ArrayList<TaskModel> tasks = model != null && model.tasks != null ? model.tasks : new ArrayList<>();
            for (DocumentChange change : queryDocumentSnapshots.getDocumentChanges()) {
                TaskModel task = change.getDocument().toObject(TaskModel.class);
                task.setId(change.getDocument().getId());
                switch (change.getType()) {
                    case ADDED:
                        tasks.add(change.getNewIndex(), task);
                        break;
                    case MODIFIED:
                        // A modification is removed at its old index and then inserted at its new
                        // one, because Firestore gives newIndex as the position after this change
                        // is applied.
                        tasks.remove(change.getOldIndex());
                        tasks.add(change.getNewIndex(), task);
                        break;
                    case REMOVED:
                        tasks.remove(change.getOldIndex());
                        break;
                }
            }

            // Without a model nothing is stored or redrawn, and the replayed list is discarded.
            if (model != null) {
                if (tasks.size() > 0) {
                    model.tasks = tasks;
                    model.disabled = false;
                } else {
                    // disabled is set only inside this branch, so when the adapter has no items
                    // list an empty result leaves the flag unchanged.
                    if (fragment.items != null) {
                        String msgID = model._id;
                        fragment.items.remove(fragment.modelsById.get(msgID));
                        fragment.modelsById.remove(msgID);
                        model.disabled = true;
                    }
                }

                fragment.notifyDataSetChanged();
            }

        }
    }
}
