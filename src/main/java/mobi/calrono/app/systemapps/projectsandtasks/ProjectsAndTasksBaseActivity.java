/*
 * Base class for project and task screens. It reads the editable flag from the intent, styles the
 * toolbar with the project detail theme, and writes documents under the activity base path.
 * saveActivity and updateActivity each take an optional activity-log map. When the write succeeds,
 * that map is saved as a new document in the activities collection. When it fails, the error is
 * only logged.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.ProjectDetailTheme;

public class ProjectsAndTasksBaseActivity extends BaseCalronoActivity {
    public static HashMap<String, AttachmentUploader> uploadTasks = new HashMap<>();

    protected Toolbar toolbar;

    /**
     * Shared with the activity list's scroll listener, which queries through this instance.
     */
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    public boolean editable = false;

    public ProjectDetailTheme theme;

    protected MenuItem menuItem;

    public void setupToolbar() {
        theme = new ProjectDetailTheme(this);
        actionBarHelper = new ToolbarStyler(toolbar, theme);
        actionBarHelper.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.icon_back));
        actionBarHelper.setNavigationClickListener(view -> onBackPressed());
        setStatusAndNavBarColor(theme.surfaceColor);
    }

    @Override
    public String getScreenName() {
        return "projects";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editable = getIntent().getBooleanExtra("isEditable", false);
    }

    /**
     * tableName is appended directly to the base path, so it must end with a slash, as
     * "activities/" does; add creates a document with a generated id.
     */
    public void saveActivity(Map<String, Object> data, String tableName, Object activity) {
        firestore
                .collection(ProjectTaskUtils.getActivityBasePath() + tableName)
                .add(activity)
                .addOnCompleteListener(completionListener(data));
    }

    /**
     * docId follows tableName directly, and "lastUpdated" is set to the current time; params are
     * read by Firestore as further alternating field names and values.
     */
    public void updateActivity(Map<String, Object> data, String tableName, String docId, Object... params) {

        firestore
                .document(ProjectTaskUtils.getActivityBasePath() + tableName + docId)
                .update("lastUpdated", new Date(), params)
                .addOnCompleteListener(completionListener(data));
    }

    public OnCompleteListener completionListener(Map<String, Object> data) {
        return task -> {
            if (task.isSuccessful()) {
                if (data != null) {
                    // Passing null here ends the chain: the saved log entry does not produce
                    // another log entry.
                    saveActivity(null, "activities/", data);
                }
            } else {
                Log.d("pntapp", "Attachment updation failed - " + task.getException());
            }
        };
    }

    /**
     * Ids and component are added only when non-null, so a task outside any project has no
     * projectId key. createdDate uses device time and is the field the activity list sorts on.
     */
    public Map<String, Object> buildActivityData(String subComponent, String action, Map<String, Object> data, String module, String projectId, String taskId) {
        Map<String, Object> activityData = new HashMap<>();
        if (projectId != null) {
            activityData.put("projectId", projectId);
        }
        if (taskId != null) {
            activityData.put("taskId", taskId);
        }
        activityData.put("user", getUserId());

        if (subComponent != null) {
            activityData.put("component", subComponent);
        }
        activityData.put("module", module);
        activityData.put("action", action);
        activityData.put("createdDate", new Date());
        Map<String, String> deviceInfo = new HashMap<>();
        deviceInfo.put("type", "android");
        deviceInfo.put("version", AppHelper.getAppVersionName(getApplicationContext()));
        activityData.put("deviceInfo", deviceInfo);
        if (data != null) {
            activityData.put("data", data);
        }
        return activityData;
    }
}
