/*
 * Loads the next page of one task's or project's activity log when its list scrolls near the end.
 * It continues the first-page query of ProjectsActivitiesList with the same filters and ordering.
 * Each page starts after the creation date of the last loaded item and holds up to 25 entries,
 * which showActivities appends to the shared list.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;

import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.Date;

class ActivitiesEndlessScrollListener extends EndlessScrollListener {

    final ProjectsActivitiesList activitiesList;

    ActivitiesEndlessScrollListener(ProjectsActivitiesList activitiesList, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.activitiesList = activitiesList;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

        // The list always has a last item here, because the listener is attached only after a full
        // first page has loaded.
        Date lastDate = activitiesList.activities.get(activitiesList.activities.size() - 1).getCreatedDate();
        Query query = activitiesList.firestore.collection(ProjectTaskUtils.getActivityBasePath() + "activities/")
            .whereEqualTo(activitiesList.isTask ? "taskId" : "projectId", activitiesList.entityId)
            .whereEqualTo("module", activitiesList.isTask ? "task" : "project")
            .orderBy("createdDate", Query.Direction.DESCENDING)
            .startAfter(new Object[]{lastDate})
            .limit(25L);
        query.get().addOnCompleteListener((OnCompleteListener<QuerySnapshot>) result -> {
            if (!result.isSuccessful()) return;
            activitiesList.showActivities(result);
        });
    }
}
