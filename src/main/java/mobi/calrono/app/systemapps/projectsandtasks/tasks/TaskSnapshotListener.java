/*
 * Handles each live update of the owning TaskListFragment's task query. It chooses between the
 * list and the empty state, then applies the document changes. When the adapter then holds exactly
 * 20 tasks, it stores the snapshot's last document as the paging cursor and attaches the scroll
 * listener.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import android.util.Log;

import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

class TaskSnapshotListener implements EventListener<QuerySnapshot> {

    final TaskListFragment owner;

    TaskSnapshotListener(TaskListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onEvent(QuerySnapshot snapshots, FirebaseFirestoreException exception) {
        if (exception != null || snapshots == null) {
            Log.w("tag", "listen:error", exception);
            return;
        }

        Log.d("acmeapp", "Task(IP) fetch from " + (snapshots.getMetadata().isFromCache() ? "Cache" : "Server"));
        // With no documents and no tasks shown, role 3 still gets the list view. Other roles get
        // the empty state only under the "all" filter when canEdit() is true; otherwise neither
        // view method is called.
        if (snapshots.getDocuments().size() == 0 && owner.adapter.tasks.isEmpty()) {
            if (this.owner.userRole == 3) this.owner.showList();
            else {
                if (this.owner.statusFilter.equals("all") && this.owner.canEdit()){
                    this.owner.showEmptyState();
                }
            }
        } else {
            this.owner.showList();
        }
        this.owner.applyDocumentChanges(snapshots);

        if (this.owner.adapter.tasks.size() == 20) {
            this.owner.pendingQuery = snapshots.getDocuments().get(snapshots.size() - 1);
            this.owner.attachScrollListener();
        }
    }
}
