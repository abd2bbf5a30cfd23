/*
 * Shows one task as a list of detail rows and lets permitted users edit its fields, change its
 * status, and add checklist items and attachments. onCreate wires the views and bottom panel,
 * reads the task from the launching intent, and works out the user's rank. It then builds the
 * rows, sets the status controls and starts a Firestore snapshot listener on the task document.
 * Field edits go through showPanel, which records currentAction, and then updateContent, which
 * writes the field that matches that action. Status and field writes record activity entries once
 * the Firestore update completes, and onDestroy removes the task listener and every registration
 * in dataListeners.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import mobi.calrono.app.databinding.TaskDetailBinding;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.PNTFileUploadActivity;
import mobi.calrono.app.systemapps.projectsandtasks.PNTFileUploadService;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskActivity;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskForm;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskUtils;
import mobi.calrono.app.systemapps.projectsandtasks.TaskConstants;
import mobi.calrono.app.systemapps.projectsandtasks.models.AttachmentModel;
import mobi.calrono.app.systemapps.projectsandtasks.models.TagModel;
import mobi.calrono.app.systemapps.projectsandtasks.models.UserModel;
import mobi.calrono.app.systemapps.projectsandtasks.projects.viewmodel.ProjectModel;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.viewmodel.TaskModel;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.ProjectDetailTheme;

import org.json.JSONObject;

public class TaskDetailActivity extends ProjectTaskActivity {
    RecyclerView taskDetailList;
    DetailAdapter adapter;
    FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * The US locale keeps day and month names in English whatever the device language is.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.US);
    String taskId;
    TaskModel task;
    private View toolbarDivider;
    private Button pauseButton;
    private Button completeButton;
    private FloatingActionButton fab;
    /**
     * Step code of the open panel, as read by updateContent: 0 name, 1 end date, 4 description, 5
     * tags, 6 project, 7 priority.
     */
    private int currentAction = 0;
    private TaskDetailBinding binding;
    private boolean isManager;
    /**
     * Set by resolveUserRole: 4 for an assignee, 2 for a project member, otherwise the rank that
     * ProjectTaskUtils derives from the task's role list.
     */
    int userRoleRank;
    private ListenerRegistration taskListenerRegistration;
    /**
     * Every registration collected here is removed in onDestroy, together with the task listener.
     */
    final List<ListenerRegistration> dataListeners = new ArrayList<>();
    View elevationView;

    View.OnClickListener backClickListener = v -> onBackPressed();

    EventListener<DocumentSnapshot> taskSnapshotListener = new TaskFetchListener(this);

    private void listenToTask() {
        // The registration is kept so that onDestroy can stop the listener; the path is the
        // activity base path plus tasks/ and the task id.
        taskListenerRegistration = firestore.document(ProjectTaskUtils.getActivityBasePath() + "tasks/" + taskId)
                .addSnapshotListener(taskSnapshotListener);
    }

    void updateStatusView() {
        // Only assignees (rank 4) and rank 0 users may change the task status
        if (userRoleRank == 4 || userRoleRank == 0) {
            showCompleteButton();
        } else {
            // Any other rank gets neither button, and the adapter is switched out of edit mode.
            hideActionButtons(false);
        }
    }

    private void showCompleteButton() {
        editable = true;
        completeButton.setVisibility(View.VISIBLE);
        adapter.enableEditMode(false);
    }

    /**
     * The assignee check runs first, so a user who is both an assignee and a project member gets
     * rank 4, not 2. This needs task and its assignee list to be non-null, which is why it runs
     * only after loadIntentData has read the task.
     */
    void resolveUserRole() {
        if (task.getAssignees().contains(getUserId())) {
            userRoleRank = 4;
        } else {
            if (task.project != null && task.project.getUsers() != null
                    && task.project.getUsers().contains(getUserId())) {
                userRoleRank = 2;
            } else {
                userRoleRank = ProjectTaskUtils.getUserRoleRank(getUserId(), task.getUsersRole());
            }
        }
    }

    private void findActionViews() {
        fab = findViewById(R.id.fab);
        completeButton = findViewById(R.id.completeBtn);
        pauseButton = findViewById(R.id.pauseBtn);
    }

    private void setupViews() {
        screenTitle = getString(R.string.task);
        toolbar = findViewById(R.id.tool_bar);

        toolbarDivider = findViewById(R.id.toolbarDivider);

        toolbarDivider.setVisibility(View.GONE);

        taskDetailList = findViewById(R.id.taskDetailList);

        elevationView = findViewById(R.id.elevationView);

        RecyclerView.ItemAnimator animator = taskDetailList.getItemAnimator();

        // With change animations off, rows that are updated in place (such as the attachments row)
        // redraw without a cross-fade.
        if (animator != null)
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);

        taskDetailList.setLayoutManager(new LinearLayoutManager(this));

        taskDetailList.addOnScrollListener(new TaskDetailScrollListener(this));

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

    }

    /**
     * Must run after setupViews, because the adapter is attached to taskDetailList, which
     * setupViews looks up.
     */
    private void loadIntentData() {
        taskId = getIntent().getStringExtra("tid");

        task = (TaskModel) getIntent().getSerializableExtra("task");

        resolveUserRole();

        binding.setTask(task);
        adapter = new DetailAdapter(this, new ArrayList<>());
        taskDetailList.setAdapter(adapter);

        isManager = getIntent().getBooleanExtra("isManager", false);
    }

    private void initViews() {
        setupViews();
        findActionViews();
        setActionListeners();
    }

    /**
     * Rows are kept in a fixed order that other methods index into: 0 description, 1 due date, 2
     * priority, 3 checklist header, 4 checklist entry row, 5 assignees, 6 project, 7 tags, 8
     * attachments, 9 activity.
     */
    void buildDetailItems() {
        updateStatusButtons();
        String projectId = task.getProjectId();

        TaskDataLoader taskDataLoader = new TaskDataLoader(this);

        List<DetailItem> items = adapter.getItems();

        // On a later call the rows already exist, so only the first three rows are refreshed in
        // place and the checklist, activity and attachment loads are not repeated.
        if (items != null && items.size() > 0) {
            DetailItem<TaskModel> titleItem = adapter.getItem(0, false);

            titleItem.setValue(task);

            DetailItem<Date> dueDateItem = adapter.getItem(1, false);

            dueDateItem.setValue(task.getEndDate());

            DetailItem<Long> priorityItem = adapter.getItem(2, false);

            priorityItem.setValue(task.getPriority());

            adapter.notifyDataSetChanged();
        } else {
            List<DetailItem> detailItems = new ArrayList<>();

            DetailItem<TaskModel> titleItem = new DetailItem<>();

            titleItem.setType("description");
            titleItem.setValue(task);

            detailItems.add(titleItem);

            DetailItem<Date> dueDateItem = new DetailItem<>();

            dueDateItem.setType("due_date");

            dueDateItem.setValue(task.getEndDate());

            detailItems.add(dueDateItem);

            DetailItem<Long> priorityItem = new DetailItem<>();

            priorityItem.setType("priority");
            priorityItem.setValue(task.getPriority());

            detailItems.add(priorityItem);

            DetailItem<Pair<Integer, Integer>> checklistItem = new DetailItem<>();

            checklistItem.setType("checkList");
            checklistItem.setValue(new Pair<>(-1, -1));

            detailItems.add(checklistItem);

            DetailItem<Map<String, Object>> checklistItemItem = new DetailItem<>();

            checklistItemItem.setType("checkListItem");

            // This row's map carries status "create", unlike saved items, which addChecklistItem
            // writes with status "opened"; hasChecklistItem skips it because it has no name.
            checklistItemItem.setValue(toMap("status", "create"));

            detailItems.add(checklistItemItem);

            DetailItem<ArrayList<UserModel>> assigneeItem = new DetailItem<>();

            assigneeItem.setType("assignees");

            ArrayList<UserModel> taskUsers = task.detailedUsers;

            // An empty list stands in when no detailed users are present, so the row value is
            // never null.
            if (taskUsers != null && taskUsers.size() > 0) {
                assigneeItem.setValue(task.detailedUsers);
            } else {
                assigneeItem.setValue(new ArrayList<>());
            }

            detailItems.add(assigneeItem);

            DetailItem<String> projectNameItem = new DetailItem<>();

            projectNameItem.setType("project");

            detailItems.add(projectNameItem);

            ProjectModel project = task.project;

            if (project != null) {
                projectNameItem.setValue(project.getName());
            }

            DetailItem<ArrayList<TagModel>> tagItem = new DetailItem<>();

            tagItem.setType("tags");

            ArrayList<TagModel> arrayList = task.detailedTags;

            // Like the assignees row, the tags row always gets a list, even when it is empty.
            if (arrayList != null && arrayList.size() > 0) {
                tagItem.setValue(task.detailedTags);
            } else {
                tagItem.setValue(new ArrayList<>());
            }

            detailItems.add(tagItem);

            DetailItem<ArrayList<AttachmentModel>> attachmentItem = new DetailItem<>();
            attachmentItem.setType("attachments");

            attachmentItem.setValue(new ArrayList<>());
            detailItems.add(attachmentItem);

            DetailItem<ArrayList<Map<String, Object>>> activityItem = new DetailItem<>();

            activityItem.setType("activity");
            activityItem.setValue(new ArrayList<>());

            detailItems.add(activityItem);

            adapter.setItems(detailItems);

            // These three loads run only when the rows are first built.
            taskDataLoader.loadCheckList();
            taskDataLoader.loadActivities();
            taskDataLoader.loadAttachments();
        }

        // The project, tags and users are loaded on every call when they are missing. For example,
        // a task that has tag ids but an empty detailedTags triggers loadTags with those ids.
        if (projectId != null && !projectId.equals("")) {
            taskDataLoader.loadProject(projectId);
        }

        ArrayList<TagModel> tasTags = task.detailedTags;

        if (tasTags == null || tasTags.size() == 0) {
            taskDataLoader.loadTags(task.getTags());
        }

        ArrayList<UserModel> taskUsers = task.detailedUsers;

        if (taskUsers == null || taskUsers.size() == 0) {
            taskDataLoader.loadUsers(task.getAssignees());
        }
    }

    private void applyCompleteTextColor() {
        completeButton.setTextColor(theme.backgroundColor);
    }

    private void applyCompleteTypeface() {
        completeButton.setTypeface(theme.settings.getTitleTypeface());
    }

    private void setActionListeners() {
        completeButton.setOnClickListener(view -> {
            // The action follows the button label. "Complete" sets the closed status and also
            // writes a field named after the closed status value as true. Any other label ("Start"
            // or "Reopen") sets the opened status and writes that same field as false.
            if (completeButton.getText().equals(getString(R.string.complete))) {
                updateTaskStatus(TaskConstants.TaskStatus.CLOSED.getValue(),
                        TaskConstants.TaskStatus.CLOSED.getValue(), true);
            } else {
                updateTaskStatus(TaskConstants.TaskStatus.OPENED.getValue(),
                        TaskConstants.TaskStatus.CLOSED.getValue(), false);
            }
        });

        pauseButton.setOnClickListener(view -> {
            // The icon is swapped right away, before the Firestore write completes.
            if (task.getStatus().equals(TaskConstants.TaskStatus.OPENED.getValue())) {
                updateTaskStatus(TaskConstants.TaskStatus.PAUSED.getValue());
                pauseButton.setBackgroundResource(R.drawable.play_vector_2);
            } else {
                updateTaskStatus(TaskConstants.TaskStatus.OPENED.getValue());
                pauseButton.setBackgroundResource(R.drawable.pause_vector);
            }
        });
    }

    private void updateStatusButtons() {
        // A null status leaves both buttons as they were.
        if (task.getStatus() != null) {
            switch (task.getStatus()) {
                case "created":
                    completeButton.setText(R.string.start);
                    pauseButton.setVisibility(View.GONE);
                    break;
                case "closed":
                    completeButton.setText(R.string.reopen);
                    pauseButton.setVisibility(View.GONE);
                    break;
                case "paused":
                    completeButton.setText(R.string.complete);
                    pauseButton.setVisibility(View.VISIBLE);
                    pauseButton.setBackgroundResource(R.drawable.play_vector_2);
                    break;
                default:
                    completeButton.setText(R.string.complete);
                    pauseButton.setVisibility(View.VISIBLE);
                    pauseButton.setBackgroundResource(R.drawable.pause_vector);
                    break;
            }
        }
    }

    private int priorityToLevel(String priority) {
        // Matching ignores case, so "High" gives 3, and any unknown text falls through to 1.
        switch (priority.toLowerCase()) {
            case "high":
                return 3;
            case "medium":
                return 2;
            case "low":
            default:
                return 1;
        }
    }

    /**
     * Needs toolbar from setupViews and completeButton from findActionViews; onCreate calls
     * initViews before this for that reason.
     */
    @Override
    public void setupToolbar() {
        theme = new ProjectDetailTheme(this);
        actionBarHelper = new ToolbarStyler(toolbar, theme);

        actionBarHelper.setTitleStyled(screenTitle);
        toolbar.setTitleTextColor(theme.primaryColor);
        setStatusAndNavBarColor(theme.surfaceColor);

        getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(this, R.drawable.icon_back));

        toolbar.setNavigationOnClickListener(backClickListener);
        applyCompleteTypeface();
        applyCompleteTextColor();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are acted on only when RESULT_OK; 1006 is the request code that launchFileUpload
        // uses.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    handleIntentData(data);
                    break;
                case 1005:
                    handleIncomingUris(data);
                    break;
                case 1006:
                    uploadAttachments(data);
                    break;
                case 1004:
                    onReady();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An expanded bottom panel is collapsed first
        if (bottomSheet.getState() == 3) {
            bottomSheet.setState(4);
            onSheetHidden();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public String getScreenName() {
        return "projects";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_task_detail);
        initViews();
        setupBottomSheet();
        loadIntentData();
        setupToolbar();

        // A non-manager on a new item stops here: no rows are built and no task listener is
        // started.
        if (!isManager && isNewItem())
            return;

        buildDetailItems();
        updateStatusView();
        listenToTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the early return in onCreate, where listenToTask never runs.
        if (taskListenerRegistration != null)
            taskListenerRegistration.remove();
        for (ListenerRegistration registration : dataListeners)
            registration.remove();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        final int granted = 0;
        // 0 is the platform's granted value; only the first result is checked, and request 1003
        // opens the upload picker.
        if (grantResults.length > 0 && grantResults[0] == granted) {
            if (requestCode == 1003) {
                launchFileUpload();
            }
        }
    }

    @Override
    protected void updateContent() {
        ProjectTaskForm form = sheetCallback;

        // Nothing is written when the form reports no changes.
        if (!form.hasChanges)
            return;

        JSONObject returnData = form.buildResult();
        Map<String, Object> activityExtra = (Map<String, Object>) returnData.opt("activityData");

        // The activity key comes from currentAction, so the entry names the field that showPanel
        // opened.
        Map<String, Object> updateActivity = buildActivityData(getFieldKey(currentAction), "updated",
                activityExtra, "task", task.getProjectId(), taskId);

        switch (currentAction) {
            case 0: {
                String title = returnData.optString("name");
                updateActivity(updateActivity, "tasks/", taskId, "name", title);
            }
            break;
            case 1: {
                Date endDate = (Date) returnData.opt("endDate");
                updateActivity(updateActivity, "tasks/", taskId, "endDate", endDate);
            }
            break;
            case 5: {
                List tags = (List) returnData.opt("selectedTags");
                updateActivity(updateActivity, "tasks/", taskId, "tags", tags);
                // The second write passes a null activity, so a tag change logs one entry while
                // storing both the list and its boolean map.
                updateActivity(null, "tasks/", taskId, "tagsMap", ProjectTaskUtils.toBooleanMap(tags));
            }
            break;
            case 4: {
                String description = returnData.optString("description");
                updateActivity(updateActivity, "tasks/", taskId, "taskDescription", description);
            }
            break;
            case 6: {
                // The new project id is also put into the activity map, so the entry records it.
                updateActivity.put("projectId", returnData.optString("_id"));
                updateActivity(updateActivity, "tasks/", taskId, "projectId",
                        returnData.optString("_id"));
            }
            break;
            case 7: {
                String title = returnData.optString("title");
                // The chosen title is stored as a number, for example "Medium" becomes 2.
                updateActivity(updateActivity, "tasks/", taskId, "priority", priorityToLevel(title));
            }
            break;
        }
    }

    public void launchFileUpload() {
        Intent pntIntent = new Intent(this, PNTFileUploadActivity.class);

        startActivityForResult(pntIntent, 1006);
    }

    /**
     * Builds two activity entries, one scoped to the task and one to the project. Only the project
     * one carries the task name under data.extraInfo.taskName.
     */
    private void updateTaskStatus(String status, Object... extra) {
        Map<String, Object> taskActivity = buildActivityData("task", status, null,
                "task", task.getProjectId(), taskId);
        Map<String, Object> projectActivity = buildActivityData("task", status, null,
                "project", task.getProjectId(), taskId);

        Map<String, Object> dataMap = new HashMap<>();
        Map<String, Object> extraInfoMap = new HashMap<>();
        extraInfoMap.put("taskName", task.getName());
        dataMap.put("extraInfo", extraInfoMap);
        projectActivity.put("data", dataMap);

        // extra is read as one field name and value pair, so callers pass exactly two values or
        // none. These become extra pairs in the Firestore update after status.
        if (extra.length > 0) {
            saveTaskUpdate(taskActivity, projectActivity, "tasks/", taskId, "status", status,
                    extra[0], extra[1]);
        } else {
            saveTaskUpdate(taskActivity, projectActivity, "tasks/", taskId, "status", status);
        }
    }

    private void hideActionButtons(boolean completed) {
        editable = false;
        completeButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.GONE);

        adapter.disableEditMode(completed);
    }

    @Override
    protected void onAttachmentAdded(AttachmentModel attachmentModel) {
        super.onAttachmentAdded(attachmentModel);
        // Row 8 is the attachments row. New files go to the front of its list with status
        // "uploading" and progress 0.
        DetailItem<ArrayList<AttachmentModel>> item = adapter.getItem(8, false);
        ArrayList<AttachmentModel> attachments = item.getValue();

        attachmentModel.setStatus("uploading");
        attachmentModel.setProgress(0.0);

        // An empty file id is replaced with a random UUID so each pending attachment has an id.
        if (attachmentModel.getFileId().equals("")) {
            attachmentModel.setFileId(UUID.randomUUID().toString());
        }

        attachmentModel.setTaskId(task.getDocId());
        attachmentModel.setLastUpdatedBy(getUserId());
        attachments.add(0, attachmentModel);
        // adjustPosition maps row 8 to the adapter position that gets notified.
        adapter.notifyItemChanged(adapter.adjustPosition(8, false));
    }

    void addChecklistItem(String itemText) {
        // Needs at least 3 characters counted as typed, spaces included: "ab" shows the dialog and
        // "abc" is saved.
        if (itemText.length() > 2) {
            Map<String, Object> checklistItem = new HashMap<>();

            checklistItem.put("name", itemText);
            checklistItem.put("status", "opened");
            checklistItem.put("creator", getUserId());
            checklistItem.put("deleted", false);
            checklistItem.put("createdDate", new Date());

            Map<String, Object> activityData = new HashMap<>();
            activityData.put("newValue", itemText);
            activityData.put("oldValue", "");

            // The item goes to the task's checkList subcollection through saveActivity, together
            // with an "added" activity whose oldValue is empty.
            saveActivity(buildActivityData("checkList", "added", activityData, "task",
                    task.getProjectId(), taskId), "tasks/" + taskId + "/checkList/",
                    checklistItem);
        } else {
            new AlertDialog.Builder(this).setMessage("Please enter 3 characters to create a subtask")
                    .setCancelable(true)
                    .setPositiveButton(R.string.got_it, (dialog, which) -> dialog.dismiss())
                    .create()
                    .show();
        }
    }

    /**
     * Replaces any earlier panel content. currentAction is set here so that updateContent
     * later writes the matching field.
     */
    void showPanel(int action, Object... objects) {
        // Inflating with a null parent gives the view no layout params, so match-parent params are
        // set explicitly.
        View view = getLayoutInflater().inflate(getLayoutForStep(action), null);

        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        sheetLayout.removeAllViews();

        sheetLayout.addView(view);

        currentAction = action;

        toggleBottomSheet();

        JSONObject object = createPayload(action, objects, true);

        sheetCallback = new ProjectTaskForm(this, action, view, object, true);

        sheetCallback.setupForMode();

        // Project (6) and priority (7) selections apply directly
        if (action != 6 && action != 7) {
            showSaveAction();
        }

        actionBarHelper.setTitleStyled(getStepTitle(action));
    }

    /**
     * Scans from row 4 across consecutive checklist entry rows and stops at the first row of
     * another type. The stored name is trimmed and compared without case, but val is not trimmed.
     * For example, a stored " Buy milk " matches "buy milk".
     */
    public boolean hasChecklistItem(String val) {
        List items = adapter.getItems();

        for (int i = 4; i < items.size(); i++) {
            DetailItem item = (DetailItem) items.get(i);

            if (item.getType().equals("checkListItem")) {
                HashMap<String, Object> checkListItem = (HashMap<String, Object>) item.getValue();

                Object name = checkListItem.get("name");

                if (name != null)
                    if (name.toString().trim().equalsIgnoreCase(val)) {
                        return true;
                    }
            } else {
                return false;
            }
        }

        return false;
    }

    public void saveChecklistItemField(String itemId, String field, Map<String, Object> activityExtra,
                                String key, Object data) {
        // Updates one field of a checklist item document. On completion, the listener from
        // createLogListener receives a checkList activity built for that field.
        firestore.document(ProjectTaskUtils.getActivityBasePath() + "tasks/" + taskId + "/checkList/" + itemId + "/")
                .update(key, data).addOnCompleteListener(
                ProjectTaskUtils.createLogListener(buildActivityData("checkList", field, activityExtra, "task", task.getProjectId(),
                        taskId)));
    }

    /**
     * Expects keys and values in alternating order, so the count must be even; toMap("status",
     * "create") gives a map with status set to create.
     */
    private Map<String, Object> toMap(Object... items) {
        Map<String, Object> map = new HashMap<>();

        for (int i = 0; i < items.length; i += 2) {
            map.put(items[i].toString(), items[i + 1]);
        }

        return map;
    }

    public void saveTaskUpdate(Map<String, Object> taskActivity, Map<String, Object> projectActivity, String collection, String docId, Object... objects) {
        // Every update also stamps lastUpdated with the current time; objects must hold further
        // field and value pairs, such as "status" and a status value.
        firestore.document(ProjectTaskUtils.getActivityBasePath() + collection + docId).update("lastUpdated", new Date(), objects)
                .addOnCompleteListener(createActivityLogListener(taskActivity, projectActivity));
    }

    /**
     * On success each non-null activity is saved under activities/, so passing null skips that
     * entry. On failure a toast is shown and no activity is saved.
     */
    public OnCompleteListener<Void> createActivityLogListener(Map<String, Object> taskActivity, Map<String, Object> projectActivity) {
        return task -> {
            if (task.isSuccessful()) {

                if (taskActivity != null) {
                    saveActivity(null, "activities/",
                            taskActivity);
                }

                if (projectActivity != null) {
                    saveActivity(null, "activities/",
                            projectActivity);
                }
            } else {
                Toast.makeText(getApplicationContext(), "Updation failed",
                        Toast.LENGTH_SHORT).show();
            }
        };
    }

    void onDetailItemClick(DetailItem clickedItem, DatePickerDialog.OnDateSetListener dateSetListener) {
        // Only the due date, project and priority rows open a panel from here, each seeded with
        // the task's current value.
        switch (clickedItem.getType()) {
            case "due_date":
                showPanel(1, task.getEndDate());
                break;
            case "project":
                showPanel(6, task.getProjectId());
                break;
            case "priority":
                showPanel(7, task.getPriority());
                break;
            default:
                break;
        }
    }

    private void uploadAttachments(Intent data) {
        // The picker's result intent is reused: it is retargeted to the upload service and given
        // the ids the service needs.
        data.setClass(this, PNTFileUploadService.class);

        if (task.getProjectId() != null) {
            data.putExtra("pid", task.getProjectId());
        }

        data.putExtra("tid", taskId);
        data.putExtra("isTask", true);
        data.putExtra("accountId", getAccountId());
        data.putExtra("userId", getUserId());

        // From Android 8 onward the service must be started as a foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(data);
        } else {
            startService(data);
        }

        ArrayList<AttachmentModel> filesList = (ArrayList) data.getSerializableExtra("attachments");

        if (filesList != null) {
            // Each returned attachment is also added to the list on screen right away, through
            // onAttachmentAdded.
            for (AttachmentModel attachment : filesList) {
                onAttachmentAdded(attachment);
            }
        }
    }
}
