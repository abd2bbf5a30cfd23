/*
 * Shows one project as a header plus a three-page pager (overview, tasks, users) and edits it
 * through a bottom-sheet form. onCreate reads the project from the intent, ranks the current
 * user's role, and builds the views and the pager adapter with that role. It then attaches a
 * Firestore listener; every snapshot replaces project and rebinds the header and pages. Edits go
 * through showTabInternal, which records currentTab and builds a ProjectTaskForm, and
 * updateContent later reads that form and writes the matching field together with an activity
 * record. Results from other screens either add members, with one batch covering the project and
 * its tasks, or start attachment uploads.
 */
package mobi.calrono.app.systemapps.projectsandtasks.projects;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.PNTFileUploadService;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskActivity;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskForm;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskUtils;
import mobi.calrono.app.systemapps.projectsandtasks.TaskConstants;
import mobi.calrono.app.systemapps.projectsandtasks.models.AttachmentModel;
import mobi.calrono.app.systemapps.projectsandtasks.models.UserModel;
import mobi.calrono.app.systemapps.projectsandtasks.projects.viewmodel.ProjectModel;
import mobi.calrono.appsv2.tabfonts.TabStyler;

import org.json.JSONObject;

public class ProjectsDetailActivity extends ProjectTaskActivity implements ProjectDetailFragment.FragmentInteractionListener {

    ViewPager viewPager;
    TextView statusView, nameView, daysLeftView, percentView, draftView;
    ProjectDetailPagerAdapter pagerAdapter;
    TabLayout tabLayout;
    public ProjectModel project;
    FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private ListenerRegistration projectListener;
    /**
     * userRole starts at -1, which falls into the default branch of updateAccessState until
     * loadUserRole replaces it. currentTab records which form the bottom sheet is showing.
     */
    private int currentTab = 0, userRole = -1;
    public String projectId;
    private ViewGroup monitorContainer;
    /**
     * Created once and registered in setupToolbar. onCreate calls setupToolbar once, so the
     * listener is added a single time.
     */
    final ViewPager.OnPageChangeListener pageChangeListener = new ProjectsPageChangeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projects_detail);
        // The order is required. loadUserRole and initViews read project, and the pager adapter is
        // built with the role that loadUserRole has just computed. bindProjectHeader and
        // updateAccessState need the views that initViews looked up.
        loadIntentExtras();
        loadUserRole();
        initViews();
        setupBottomSheet();
        setupToolbar();
        bindProjectHeader();
        updateAccessState();
        // The snapshot listener is attached last, because its callback rebinds the header and
        // calls into the pager's fragments.
        listenToProject();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener stops snapshot callbacks from touching views and fragments after
        // the activity is gone.
        if (projectListener != null) projectListener.remove();
    }

    private void loadIntentExtras() {
        projectId = getIntent().getStringExtra("pid");
        Serializable projectSerializable = getIntent().getSerializableExtra("project");
        // The "project" extra must hold a ProjectModel. onCreate dereferences project straight
        // away, in loadUserRole and initViews.
        project = (ProjectModel) projectSerializable;
    }

    /**
     * Roles 2 and 3 cannot rename the project; any role other than 0 to 3 cannot view it.
     */
    private void updateAccessState() {

        // This runs only from onCreate, so visibility and renaming follow the role at launch.
        // Later snapshots update userRole and pass it to the activities page through refreshPages,
        // but they do not re-run this switch.
        switch (userRole) {

            case 2:
            case 3:
                nameView.setOnClickListener(null);
                break;

            case 0:
            case 1:
                break;

            default:
                monitorContainer.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "You don't have the permissions to view the task", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void initViews() {

        screenTitle = getString(R.string.project);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The pager has three pages. A limit of 2 keeps every page alive from any position, so
        // refreshPages can reach all three fragments.
        viewPager.setOffscreenPageLimit(2);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        statusView = (TextView) findViewById(R.id.status);
        nameView = (TextView) findViewById(R.id.projectName);
        daysLeftView = (TextView) findViewById(R.id.daysLeft);
        percentView = (TextView) findViewById(R.id.percentComplete);
        draftView = (TextView) findViewById(R.id.draftTxt);
        tabLayout.setupWithViewPager(viewPager);

        pagerAdapter = new ProjectDetailPagerAdapter(getSupportFragmentManager(), projectId, project.getName(), userRole);
        viewPager.setAdapter(pagerAdapter);

        monitorContainer = findViewById(R.id.projectMonitor);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Tapping the name opens form 0, prefilled with the trimmed current name. updateContent
        // writes that form's result to "name".
        nameView.setOnClickListener(v -> showTabInternal(0, nameView.getText().toString().trim()));
    }

    private void bindProjectHeader() {

        // The draft check ignores case. A draft gets its own gradient and label; any other status
        // shows the on-track label from ProjectTaskUtils.
        if (TaskConstants.TaskStatus.DRAFT.getValue().equalsIgnoreCase(project.getStatus())) {
            monitorContainer.setBackgroundResource(R.drawable.draft_project_header_gradient);
            statusView.setText(R.string.draft);
        } else {
            statusView.setText(ProjectTaskUtils.getOnTrackLabel(getApplicationContext(), project.getStatus()));
            monitorContainer.setBackgroundResource(R.drawable.project_header_gradient);
        }

        nameView.setText(project.getName());
        String daysLeftText = ProjectTaskUtils.getDateRangeText(this, project.getStartDate(), project.getEndDate());
        daysLeftView.setText(daysLeftText);

        updateProgress();
    }

    private void loadUserRole() {
        // The rank comes from the current user id looked up in the project's usersRole list. It is
        // recomputed on every snapshot, because membership can change remotely.
        userRole = ProjectTaskUtils.getUserRoleRank(getUserId(), project.getUsersRole());
    }

    private void refreshPages() {
        // Each snapshot calls this, so the details, task counts and activities role follow the
        // latest project document.
        pagerAdapter.detailsFragment.updateDetails();
        pagerAdapter.tasksFragment.updateCountsFromProject();
        pagerAdapter.activitiesFragment.setRole(userRole);
    }

    private void applyTextColors() {
        nameView.setTextColor(theme.textColor);
        statusView.setTextColor(theme.textColor);
        daysLeftView.setTextColor(theme.textColor);
        percentView.setTextColor(theme.textColor);
        draftView.setTextColor(theme.textColor);
    }

    private void applyTypefaces() {
        nameView.setTypeface(theme.typefaces.getMedium());
        statusView.setTypeface(theme.typefaces.getRegular());
        daysLeftView.setTypeface(theme.typefaces.getRegular());
        percentView.setTypeface(theme.typefaces.getRegular());
        draftView.setTypeface(theme.typefaces.getMedium());
    }



    private void updateProgress() {
        if (project.getClosedTasksCount() > 0) {
            // The float division avoids integer truncation before scaling, and the cast then
            // truncates. For example, 2 closed of 3 tasks gives 0.666… × 100 = 66.66, which is
            // shown as 66. With no closed tasks the label is hidden rather than showing 0.
            int percent = (int) ((float) project.getClosedTasksCount() / project.getTasksCount() * 100);
            percentView.setVisibility(View.VISIBLE);
            percentView.setText(getString(R.string.percentage_txt, percent));
        } else {
            percentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        actionBarHelper.setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_back));
        actionBarHelper.setTitle(screenTitle);
        actionBarHelper.setBackgroundColor(theme.themeColor);
        setStatusAndNavBarColor(theme.themeColor);
        // The titles follow the pager order, and onOpenList relies on it: index 1 is tasks and
        // index 2 is users.
        String[] tabTitles = {"overview", "tasks", "users"};
        TabStyler.setTabTitles(tabLayout, getApplicationContext(), tabTitles, 0, theme);
        this.viewPager.addOnPageChangeListener(pageChangeListener);
        applyTypefaces();
        applyTextColors();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Cancelled or failed results are dropped for every
        // request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                // 1002 results go to handleIntentData, 1001 results carry the chosen users, and
                // 1006 results carry attachments to upload.
                case 1002:
                    handleIntentData(data);
                    break;

                case 1001:
                    if (data != null) {
                        handleUserSelection(data);
                    }
                    break;

                case 1006:
                    handleFileUploads(data);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the sheet is in state 3, back moves it to state 4 and runs onSheetHidden instead of
        // leaving the screen.
        if (bottomSheet.getState() == 3) {
            bottomSheet.setState(4);
            onSheetHidden();
        } else {
            super.onBackPressed();
        }
    }

    private void handleFileUploads(Intent data) {

        Context context = this;
        // The result intent is reused as the service intent. It keeps its extras, is retargeted to
        // PNTFileUploadService, and gains the project, account and user ids.
        data.setClass(context, PNTFileUploadService.class);
        data.putExtra("pid", projectId);
        data.putExtra("accountId", getAccountId());
        data.putExtra("userId", getUserId());

        // From Android O, a service started this way must go through startForegroundService; older
        // versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(data);
        } else {
            startService(data);
        }

        // Each chosen attachment is also passed to onAttachmentAdded, so it appears at once as
        // uploading while the service works.
        ArrayList<AttachmentModel> selections = (ArrayList<AttachmentModel>) data.getSerializableExtra("attachments");
        if (selections != null) {

            for (AttachmentModel attachment : selections) {
                onAttachmentAdded(attachment);
            }
        }
    }

    private void handleUserSelection(Intent data) {

        ArrayList<UserModel> selectedUsers = (ArrayList<UserModel>) data.getSerializableExtra("selectedUsersList");

        if (selectedUsers != null && selectedUsers.size() > 0) {

            // userIdList and roleMapList are built in step: each selected user becomes an id plus
            // a {userId, role:"user"} entry. No de-duplication is done, so a chosen user who is
            // already a member appears twice in both lists.
            ArrayList<String> userIdList = new ArrayList<>();
            ArrayList<Map<String, Object>> roleMapList = new ArrayList<>();

            for (UserModel user : selectedUsers) {
                userIdList.add(user.getUid());
                Map<String, Object> userRoleMap = new HashMap<>();
                userRoleMap.put("userId", user.getUid());
                userRoleMap.put("role", "user");
                roleMapList.add(userRoleMap);
            }
            // Existing members are kept alongside the new ones
            if (project.getUsers() != null) {
                userIdList.addAll(project.getUsers());
            }
            if (project.getUsersRole() != null) {
                roleMapList.addAll(project.getUsersRole());
            }

            Map<String, Object> newMap = new HashMap<>();
            newMap.put("newValue", userIdList);
            // The activity record stores the full merged member list as newValue, not just the
            // users added.
            Map<String, Object> activityData = buildActivityData("users", "added", newMap, "project", projectId, null);

            if (userIdList.size() > 0) {

                // One batch holds the activity record and the project update. Task updates are
                // added once the task query returns, so the project and all its open tasks change
                // together or not at all.
                WriteBatch batch = firestore.batch();
                DocumentReference activityRef = firestore.collection(ProjectTaskUtils.getActivityBasePath() + "activities/").document();
                batch.set(activityRef, activityData);
                batch.update(firestore.document(ProjectTaskUtils.getActivityBasePath() + "projects/" + projectId), "users", userIdList, "usersRole", roleMapList);

                // Only tasks of this project that are not marked deleted get the new member lists.
                Query taskQuery = firestore.collection(ProjectTaskUtils.getActivityBasePath() + "tasks/")
                        .whereEqualTo("deleted", false)
                        .whereEqualTo("projectId", projectId);

                taskQuery.get().addOnCompleteListener((Task<QuerySnapshot> task) -> {

                    if (task.isSuccessful()) {
                        QuerySnapshot snapshot = task.getResult();
                        // With no tasks the batch is still committed, so the project update and
                        // activity record are written.
                        if (snapshot.isEmpty()) {
                            showUpdateFailureIfNeeded(batch);
                            return;
                        }
                        for (DocumentSnapshot item : snapshot.getDocuments()) {
                            String docId = item.getId();
                            batch.update(firestore.document(ProjectTaskUtils.getActivityBasePath() + "tasks/" + docId), "users", userIdList, "usersRole", roleMapList);
                        }
                        showUpdateFailureIfNeeded(batch);
                    } else {
                        // If the task query fails, the batch is never committed. The project, its
                        // tasks and the activity record all stay unchanged, and only the toast
                        // appears.
                        Toast.makeText(getApplicationContext(), R.string.update_failed, Toast.LENGTH_SHORT).show();
                    }

                });
            }
        }
    }

    private void showUpdateFailureIfNeeded(WriteBatch batch) {
        // This is where the batch is actually committed; callers rely on it for the write as well
        // as for the failure toast. Success shows nothing.
        batch.commit().addOnCompleteListener((Task<Void> task) -> {
            if (!task.isSuccessful()) {
                Toast.makeText(getApplicationContext(), R.string.update_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void listenToProject() {
        projectListener = firestore
                .document(ProjectTaskUtils.getActivityBasePath() + "projects/" + projectId)
                .addSnapshotListener((snapshot, e) -> {
                    if (e != null || snapshot == null) {
                        Log.d("calrono", "errorMessage");
                        return;
                    }
                    // project is replaced by each snapshot. If the document does not exist,
                    // toObject yields null, project is left null, and nothing is refreshed.
                    project = snapshot.toObject(ProjectModel.class);
                    if (project != null) {
                        // docId is not part of the mapped fields, so it is copied from the
                        // snapshot id.
                        project.docId = snapshot.getId();
                        loadUserRole();
                        bindProjectHeader();
                        refreshPages();
                    }
                });
    }

    @Override
    protected void updateContent() {

        // hasChanges is set by the current form, so an unchanged sheet writes neither the field
        // nor an activity record.
        if (!sheetCallback.hasChanges) {
            return;
        }

        JSONObject result = sheetCallback.buildResult();
        // currentTab was set in showTabInternal, so the activity key and the switch below both
        // match the form that produced sheetCallback.
        String activityAction = getFieldKey(currentTab);
        Map<String, Object> activityData = buildActivityData(activityAction, "updated", (Map<String, Object>) result.opt("activityData"), "project", projectId, null);

        // Update records with actual fields
        switch (currentTab) {
            // Tabs 5, 0, 1 and 3 map to tags, name, dates and description. Any other tab writes
            // nothing.
            case 5:
                List<Object> tags = (List<Object>) result.opt("selectedTags");
                updateActivity(activityData, "projects/", projectId, "tags", tags);
                break;
            case 0:
                String name = result.optString("name");
                updateActivity(activityData, "projects/", projectId, "name", name);
                break;
            case 1:
                Date startDate = (Date) result.opt("startDate");
                // A missing endDate writes null, which clears the stored end date while startDate
                // is set.
                Date endDate = result.has("endDate") ? (Date) result.opt("endDate") : null;
                updateActivity(activityData, "projects/", projectId, "startDate", startDate, "endDate", endDate);
                break;
            case 3:
                String description = result.optString("description");
                updateActivity(activityData, "projects/", projectId, "projectDescription", description);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAction(int tab, Object... params) {
        showTabInternal(tab, params);
    }

    private void showTabInternal(int tab, Object... params) {

        // The inflated form replaces whatever the sheet held before, so only one form exists at a
        // time.
        View ui = getLayoutInflater().inflate(getLayoutForStep(tab), null);
        ui.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        sheetLayout.removeAllViews();
        sheetLayout.addView(ui);
        // currentTab is set before the form is built, so updateContent later matches the tab that
        // produced sheetCallback.
        currentTab = tab;
        toggleBottomSheet();
        JSONObject options = createPayload(tab, params, false);
        // The payload is built from the tab and the caller's params; for example, the trimmed name
        // passed by the name click pre-fills form 0.
        sheetCallback = new ProjectTaskForm(this, tab, ui, options, false);
        sheetCallback.setupForMode();
        showSaveAction();
        actionBarHelper.setTitle(getStepTitle(tab));
    }

    @Override
    protected void onAttachmentAdded(AttachmentModel attachment) {

        super.onAttachmentAdded(attachment);
        // The attachment starts as "uploading" at progress 0, tagged with this project and the
        // current user, before the details page lists it.
        attachment.setStatus("uploading");
        attachment.setProgress(0.0);
        attachment.setProjectId(projectId);
        attachment.setLastUpdatedBy(getUserId());
        pagerAdapter.detailsFragment.addAttachment(attachment);

    }

    @Override
    public void onOpenList(String screen) {
        // "user" opens page 2 (users); any other screen value opens page 1 (tasks).
        if (screen.equals("user")) {
            viewPager.setCurrentItem(2);
        } else {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public String getScreenName() {
        return "projects";
    }
}
