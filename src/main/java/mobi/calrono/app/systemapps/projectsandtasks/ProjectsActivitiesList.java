/*
 * Shows the activity log of one task or project, newest first. onCreate reads the entity from the
 * intent, binds an adapter to the shared activities list and loads the first 20 entries. If that
 * page is full, an endless-scroll listener is attached to fetch later pages. Both paths append
 * results through showActivities.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.models.ActivityModel;

public class ProjectsActivitiesList extends ProjectsAndTasksBaseActivity {

    private RecyclerView recyclerView;

    private ActivitiesAdapter adapter;

    /**
     * Package-visible because the scroll listener reads these to repeat the same filter on later
     * pages.
     */
    boolean isTask = false;
    String entityId;
    private String name;

    ArrayList<ActivityModel> activities;

    private void setupEndlessScroll() {
        recyclerView.addOnScrollListener(new ActivitiesEndlessScrollListener(this, (LinearLayoutManager) recyclerView.getLayoutManager()));
    }

    private void loadActivities() {

        // The filters and ordering must match those in ActivitiesEndlessScrollListener, because
        // that listener continues this query from the last loaded createdDate.
        com.google.firebase.firestore.Query query = FirebaseFirestore.getInstance().collection(ProjectTaskUtils.getActivityBasePath() + "activities/")
             .whereEqualTo((isTask ? "taskId" : "projectId"), entityId)
            .whereEqualTo("module", isTask ? "task" : "project")
            .orderBy("createdDate", Query.Direction.DESCENDING)
            .limit(20L);
        query.get().addOnCompleteListener((OnCompleteListener<QuerySnapshot>) result -> {
            if (!result.isSuccessful()) {
                // On failure the list stays empty, and nothing is retried from here.
                Toast.makeText(getApplicationContext(), "Could not load activities", Toast.LENGTH_SHORT).show();
                return;
            }
            showActivities(result);
            // A full first page means more activities may follow
            if (result.getResult().size() == 20) {
                setupEndlessScroll();
            }
        });
    }

    @Override
    public void setupToolbar() {

        super.setupToolbar();
        actionBarHelper.setTitle(getString(R.string.activities));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projects_activities_list);
        isTask = getIntent().getBooleanExtra("isTask", false);
        entityId = getIntent().getStringExtra("_id");
        name = getIntent().getStringExtra("name");

        toolbar = findViewById(R.id.tool_bar);
        setupToolbar();
        recyclerView = findViewById(R.id.activitiesList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        activities = new ArrayList<>();
        adapter = new ActivitiesAdapter(this, activities);
        recyclerView.setAdapter(adapter);
        loadActivities();

    }

    /**
     * Appends each returned document in query order. It notifies the adapter per insert at the end
     * position and starts detail loading for each activity before adding it. A document that
     * cannot be mapped is skipped, and a toast shows its "component" field instead.
     */
    void showActivities(Task<QuerySnapshot> result) {
        for (DocumentSnapshot snapshot : result.getResult()) {
            ActivityModel activity = snapshot.toObject(ActivityModel.class);
            if (activity != null) {
                activity.fetchActivityDetails(getApplicationContext());
                activities.add(activity);
                adapter.notifyItemInserted(activities.size() -1);
            } else {
                Toast.makeText(getApplicationContext(), "Null activity - " + (snapshot.getData() != null ? snapshot.getData().get("component") : ""), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
