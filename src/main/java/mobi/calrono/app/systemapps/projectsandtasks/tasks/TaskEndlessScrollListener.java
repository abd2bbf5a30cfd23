/*
 * Loads the next page of up to 25 non-deleted tasks when the list scrolls near its end, continuing
 * after the document cursor in owner.pendingQuery. Results are ordered by closed ascending, then
 * by createdDate newest first. Inside a project detail screen the query is narrowed to the owner's
 * project; otherwise it is narrowed to tasks assigned to the owner's user. The owner's status
 * filter is then applied. A non-empty page moves the cursor to its last document and is appended
 * through addTasksFromSnapshot.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;

import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.systemapps.projectsandtasks.EndlessScrollListener;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskUtils;
import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectsDetailActivity;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.viewmodel.TaskModel;

class TaskEndlessScrollListener extends EndlessScrollListener {

    final TaskListFragment owner;

    TaskEndlessScrollListener(TaskListFragment fragment, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.owner = fragment;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        ArrayList<TaskModel> models = this.owner.adapter.getTasks();
        // The adapter must hold at least one task. If the last task has no creation date, paging
        // stops. The toast about this appears only when AppConstants.websiteUrl equals one fixed
        // value.
        TaskModel lastViewed = models.get(models.size() - 1);

        if (lastViewed.getCreatedDate() == null) {
            if (AppConstants.websiteUrl.equals("https://sandconsole.example/")) {
                Toast.makeText(owner.getContext(), "Task " + lastViewed.getName() + " doesn't have a creation date", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        Query query = this.owner.firestore.collection(ProjectTaskUtils.getActivityBasePath() + "tasks/")
                .whereEqualTo("deleted", false)
                .orderBy("closed", Query.Direction.ASCENDING)
                .orderBy("createdDate", Query.Direction.DESCENDING)
                .startAfter(this.owner.pendingQuery)
                .limit(25);

        if (this.owner.activity instanceof ProjectsDetailActivity) {
            query = query.whereEqualTo("projectId", this.owner.projectId);
        } else {
            query = query.whereArrayContains("assignees", this.owner.userId);
        }
        this.owner.applyStatusFilter(query).get().addOnCompleteListener((Task<QuerySnapshot> task) -> {
            if (task.isSuccessful()) {
                QuerySnapshot snapshots = task.getResult();
                if (snapshots == null) {
                    return;
                }
                // An empty page leaves the cursor unchanged, so the next call starts from the same
                // position.
                if (snapshots.size() > 0) {
                    this.owner.pendingQuery = snapshots.getDocuments().get(snapshots.size() - 1);
                    this.owner.addTasksFromSnapshot(snapshots);
                }
            }
        });
    }
}
