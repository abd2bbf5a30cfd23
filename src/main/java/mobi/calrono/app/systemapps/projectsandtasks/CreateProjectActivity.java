/*
 * Drives a paged form that creates either a project or a task, chosen by the "project" intent
 * extra, and writes it to Firestore. onCreate binds the RecyclerView and adapter, reads the
 * extras, sets the title, then loads users: the given project members when projectUserIds was
 * passed, otherwise the current user plus a page of other users. The user loaders and
 * onActivityResult fill the shared userIds, userRoles and selectedUsersById, which saveProject and
 * createTask copy into the model. onNextClicked moves through the form by the adapter's item count
 * and, at the final stage, submits once, guarded by isSubmitting.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.ItemChangeAnimator;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.models.UserModel;
import mobi.calrono.app.systemapps.projectsandtasks.projects.viewmodel.ProjectModel;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.data.TaskRecord;

public class CreateProjectActivity extends ProjectsAndTasksBaseActivity implements View.OnClickListener {

    Button nextButton;

    RecyclerView recyclerView;
    TextView pageNumberText;

    CreateProjectAdapter adapter;
    LinearLayoutManager layoutManager;

    /**
     * When set, the default branch of onNextClicked submits instead of scrolling to the next page.
     */
    boolean isStepMode = false;

    ProjectModel projectModel = new ProjectModel(false);
    TaskRecord taskModel = new TaskRecord();

    FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    RecyclerView.OnScrollListener scrollListener;

    boolean isProject = true;

    SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.US);


    String projectName;

    String projectId;

    /**
     * Set only for a task opened inside a project with a non-empty projectId; its presence picks
     * loadProjectUsers in onCreate and supplies the task's users in createTask.
     */
    ArrayList<String> projectUserIds;
    ArrayList<Map<String, Object>> projectUserRoles;

    ArrayList<UserModel> selectedUsers = new ArrayList<>();
    HashMap<String, UserModel> selectedUsersById = new HashMap<>();

    /**
     * Member ids and role maps that go into the saved model; each role map holds "userId" and
     * "role", which is "admin" for the current user and otherwise "user".
     */
    ArrayList<String> userIds = new ArrayList<>();
    ArrayList<Map<String, Object>> userRoles = new ArrayList<>();

    boolean hasSelectionChanged;

    /**
     * Blocks a second submit while a create request is pending; it is reset only when a write
     * fails.
     */
    private boolean isSubmitting = false;

    public CreateProjectActivity() {
        hasSelectionChanged = false;
        // The scroll listener is built here, holding this activity, and attached in bindViews.
        scrollListener = new CreateProjectScrollListener(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_project_title);

        bindViews();

        readIntentExtras();

        // Extras are read before setupToolbar because the title depends on isProject.
        setupToolbar();

        // A non-null projectUserIds means readIntentExtras found a task inside a project with
        // members.
        if (projectUserIds != null) {
            loadProjectUsers();
        } else {
            loadUsers();
        }
    }

    private void assignRandomColor() {
        Random random = new Random();
        // nextInt(0x1000000) yields 0 to 16777215, formatted as six lowercase hex digits with a
        // leading "#", e.g. 255 becomes "#0000ff".
        int randomNum = random.nextInt(0xffffff + 1);
        String colorCode = String.format("#%06x", randomNum);
        projectModel.setColor(colorCode);
    }

    private void saveTask() {
        // Adds the task under the base path's tasks collection; on success it records two activity
        // entries that differ only in the "task" or "project" argument, both carrying the new task
        // id and the name as "newValue"; on failure it clears isSubmitting and shows a toast.
        this.firestore.collection(ProjectTaskUtils.getActivityBasePath() + "tasks/").add(taskModel).addOnCompleteListener((OnCompleteListener<DocumentReference>) task -> {
            if (task.isComplete() && task.isSuccessful()) {
                String taskId = task.getResult().getId();

                Toast.makeText(getApplicationContext(), getString(R.string.successfully_created_txt, getString(R.string.task)), Toast.LENGTH_SHORT).show();

                Map<String, Object> extra = new HashMap<String, Object>();
                extra.put("newValue", taskModel.getName());
                saveActivity(null, "activities/", buildActivityData("task", "created", extra, "task", projectId, taskId));

                saveActivity(null, "activities/", buildActivityData("task", "created", extra, "project", projectId, taskId));
            } else {
                isSubmitting = false;
                Toast.makeText(getApplicationContext(), getString(R.string.create_failed_txt, getString(R.string.task)), Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void saveProject() {

        // A repeated tap only repeats the toast; the first tap sets isSubmitting and proceeds.
        if (this.isSubmitting) {
            Toast.makeText(getApplicationContext(), R.string.creating_project, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(getApplicationContext(), R.string.creating_project, Toast.LENGTH_SHORT).show();
        this.isSubmitting = true;


        // One Date instance keeps createdDate and lastUpdated identical.
        Date now = new Date();
        projectModel.setCreatedDate(now);
        projectModel.setLastUpdated(now);
        projectModel.setCreator(getCurrentUserId());
        projectModel.setDeleted(false);
        projectModel.setStatus(TaskConstants.TaskStatus.PUBLISHED.value);

        projectModel.setUsers(userIds);
        projectModel.setUsersRole(userRoles);


        Log.d("calrono", "Project date - " + projectModel.getStartDate() + " - " + projectModel.getEndDate());

        assignRandomColor();

        this.firestore.collection(ProjectTaskUtils.getActivityBasePath() + "projects/").add(projectModel).addOnCompleteListener((OnCompleteListener<DocumentReference>) task -> {
            if (task.isComplete() && task.isSuccessful()) {
                // This local id shadows the projectId field and is used only for the activity
                // record.
                String projectId = task.getResult().getId();
                saveActivity(null, "activities/", buildActivityData("project", "created", null, "project", projectId, null));
            } else {
                // Failure resets isSubmitting so another attempt can pass the guard; the toast
                // uses the application context.
                isSubmitting = false;
                Toast.makeText(getApplicationContext(), getString(R.string.create_failed_txt, getString(R.string.project)), Toast.LENGTH_SHORT).show();
            }
        });

        // finish runs as soon as the write is started, not when it completes; the completion
        // listener still fires afterwards.
        finish();

    }


    @Override
    public void onClick(View view) {

        // Only the next button is handled; other ids fall through with no action.
        switch (view.getId()) {

            case R.id.nextBtn:

                onNextClicked();
                break;

        }
    }

    /**
     * Fetches one user document per project member id in parallel; whenAllSuccess keeps results in
     * request order and fails as a whole if any read fails, in which case nothing is added.
     */
    private void loadProjectUsers() {
        List<Task<?>> tasksList = new ArrayList<>();


        for (int i=0;  i<projectUserIds.size(); i++) {
            String userId = projectUserIds.get(i);

            tasksList.add(this.firestore.document(ProjectTaskUtils.getActivityBasePath() + "users/" + userId).get());
        }

        Tasks.whenAllSuccess(tasksList).addOnCompleteListener((OnCompleteListener<List<Object>>) task -> {

            if (!task.isSuccessful()) {
                return;
            }
            List<Object> tasks = task.getResult();
            for (int i=0; i<tasks.size(); i++) {

                // Each document read combined into this returns a single snapshot
                DocumentSnapshot snapshot = (DocumentSnapshot)tasks.get(i);

                // toObject gives null for a missing document, so absent members are skipped;
                // addCurrentUserAsAdmin records a role only for the current user, so on this path
                // userIds ends with at most that one id.
                UserModel user = snapshot.toObject(UserModel.class);
                if (user != null) {
                    selectedUsers.add(user);

                    // Add current user
                    addCurrentUserAsAdmin(user);
                }
            }

            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Runs the current-user lookup and the first 12 non-deleted users by name together; results
     * come back at index 0 and 1 in the order the tasks were added.
     */
    private void loadUsers() {

        // Load current user
        Query currentUserQuery = this.firestore.collection(ProjectTaskUtils.getActivityBasePath() + "users/").whereEqualTo("uid", getCurrentUserId());

        // Load other users
        Query otherUsersQuery = this.firestore.collection(ProjectTaskUtils.getActivityBasePath() + "users/").whereEqualTo("deleted", false).orderBy("name", Query.Direction.ASCENDING).limit((long)12);


        List<Task<?>> tasksList = new ArrayList<>();
        tasksList.add(currentUserQuery.get());
        tasksList.add(otherUsersQuery.get());


        Tasks.whenAllSuccess(tasksList).addOnCompleteListener((OnCompleteListener<List<Object>>) task -> {

            if (task.isSuccessful()) {
                List<Object> tasks = task.getResult();
                if(tasks != null ) {

                    // Add current user
                    QuerySnapshot currentUserSnapshot = (QuerySnapshot) tasks.get (0);
                    // Assumes the uid query matched at least one document; only the first match is
                    // used.
                    DocumentSnapshot userDoc = currentUserSnapshot.getDocuments().get (0);
                    UserModel user = userDoc.toObject(UserModel.class);
                    if (user != null) {
                        selectedUsers.add(user);
                        // Add current user
                        addCurrentUserAsAdmin(user);
                    }

                    // Add users
                    QuerySnapshot usersSnapshot = (QuerySnapshot) tasks.get(1);
                    // With the current user already first, the list holds 13 users, or 12 when the
                    // current user is among the 12 fetched, since that one is skipped.
                    addUsersFromSnapshot(usersSnapshot);

                    adapter.notifyDataSetChanged();
                }
            } else {
                // The user list could not be read; still record the current user as admin.
                Map<String, Object> userRole = new HashMap<String, Object>();
                userRole.put("role", "admin");
                userRole.put("userId", getCurrentUserId());
                userRoles.add(userRole);
                userIds.add(getCurrentUserId());
            }
        });
    }

    /**
     * Adds each document from the snapshot's changes unless its uid is the current user's, whom
     * the caller has added already.
     */
    private void addUsersFromSnapshot(QuerySnapshot usersSnapshot) {
        for (com.google.firebase.firestore.DocumentChange snap : usersSnapshot.getDocumentChanges()) {
            UserModel userItem = snap.getDocument().toObject(UserModel.class);
            String theUserId = userItem.getUid();
            if (!theUserId.equals(getCurrentUserId())) {
                selectedUsers.add(userItem);
            }
        }
    }


    /**
     * Does nothing for other users; for the current user it appends an admin role map and the id,
     * and indexes the model by uid. Calling it twice for that user would add duplicate entries.
     */
    private void addCurrentUserAsAdmin(UserModel user)
    {
        if(user.getUid().equals(getCurrentUserId())) {
            Map<String, Object> userRole = new HashMap<String, Object>();
            userRole.put("role", "admin");
            userRole.put("userId", user.getUid());

            userRoles.add(userRole);
            userIds.add(user.getUid());
            selectedUsersById.put(user.getUid(), user);
        }
    }

    private void clearSelectedUsers() {
    }

    /**
     * The stage comes from the adapter's item count: with one item the name must be set before a
     * second step is inserted, with two the next step is bound, and from three on, or zero, the
     * default branch either submits or pages forward.
     */
    private void onNextClicked() {
        switch (adapter.items.size()) {
            case 1:
                if (isNameEmpty()) {
                    //If the name is empty, show a message saying the name is mandatory
                    Toast.makeText(getApplicationContext(), (isProject ? "Project" : "Task") + " name is mandatory", Toast.LENGTH_SHORT).show();

                } else {
                    // The current size is passed as the new item's position, e.g. 1 when one item
                    // exists, and the list scrolls there.
                    adapter.insertAfterSingle(adapter.items.size());
                    recyclerView.scrollToPosition(adapter.items.size());
                }
                break;
            case 2:
                adapter.bind(adapter.items.size());
                recyclerView.scrollToPosition(adapter.items.size());

                break;

            default:
                if (isStepMode) {
                    if (selectedUsersById.size() > 0) {
                        clearSelectedUsers();
                    }

                    if(isProject)
                        saveProject();
                    else
                        createTask();
                } else {
                    // Pages forward by one from the first visible item while it is not the last,
                    // collapsing the item left behind by setting its isExpanded to false.
                    int currentIndex = layoutManager.findFirstVisibleItemPosition();

                    if (currentIndex < adapter.items.size() - 1) {
                        int nextIndex = currentIndex + 1;

                        recyclerView.scrollToPosition(nextIndex);

                        AppHelper.putJsonValue(adapter.items.get(currentIndex), "isExpanded", false);
                        adapter.notifyItemChanged(currentIndex);
                    }
                }
                break;
        }

    }

    /**
     * Null or "" counts as empty; a name made only of spaces passes.
     */
    private boolean isNameEmpty() {
        if (isProject) {
            return projectModel.getName() == null || projectModel.getName().equals("");
        } else {
            return taskModel.getName() == null || taskModel.getName().equals("");
        }
    }

    private void createTask() {

        if (this.isSubmitting) {
            Toast.makeText(getApplicationContext(), R.string.creating_task, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(getApplicationContext(), R.string.creating_task, Toast.LENGTH_SHORT).show();
        this.isSubmitting = true;



        taskModel.setCreatedDate(new Date());
        taskModel.setLastUpdated(new Date());
        taskModel.setCreator(getCurrentUserId());
        taskModel.setStatus(TaskConstants.TaskStatus.CREATED.getValue());
        taskModel.setDeleted(false);
        taskModel.setClosed(false);
        // Assignees come from the activity's own selection, while users and roles come from the
        // project lists whenever projectId is non-empty.
        taskModel.setAssignees(userIds);


        if (projectId == null || projectId.equals("")) {
            taskModel.setUsers(userIds);
            taskModel.setUsersRole(userRoles);
        } else {
            taskModel.setUsers(projectUserIds);
            taskModel.setUsersRole(projectUserRoles);
        }

        saveTask();


        finish();


    }


    @Override
    public void setupToolbar() {
        super.setupToolbar();
        actionBarHelper.setTitle(getString(isProject ? R.string.new_project : R.string.new_task));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 returns the picked users under "selectedUsersList"; a non-empty list
        // replaces the whole selection, giving the current user "admin" and everyone else "user",
        // while selectedUsers is left as it was. An empty list keeps the previous selection.
        if (resultCode == RESULT_OK && requestCode == 101) {
            ArrayList<?> users = (ArrayList<?>) data.getSerializableExtra("selectedUsersList");
            if (users.size() > 0) {
                selectedUsersById.clear();
                userIds.clear();
                userRoles.clear();
                for (int i = 0; i < users.size(); i++) {
                    UserModel user = (UserModel) users.get(i);
                    Map<String, Object> userRole = new HashMap<String, Object>();
                    userRole.put("userId", user.getUid());
                    if (user.getUid().equals(getCurrentUserId())) {
                        userRole.put("role", "admin");
                    } else {
                        userRole.put("role", "user");
                    }
                    userIds.add(user.getUid());
                    userRoles.add(userRole);
                    selectedUsersById.put(user.getUid(), user);
                }
                hasSelectionChanged = true;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves only through the confirm button; the other button just closes the dialog,
        // and super.onBackPressed is never called.
        AppHelper.buildConfirmationDialog(this, R.string.discard_confirmation_text, R.string.yes, R.string.no, (dialog, which) -> {
            dialog.dismiss();
            finish();
        }, (dialog, which) -> dialog.dismiss(), true).show();
    }

    private void readIntentExtras() {


        // Defaults to creating a project when the extra is missing.
        isProject = getIntent().getBooleanExtra("project", true);

        // Project context is read only for a task launched with "project_name"; taskModel gets the
        // projectId even when it is null or empty, but member lists are read only for a non-empty
        // id.
        if (isProject == false && getIntent().hasExtra("project_name")) {

            projectName = getIntent().getStringExtra("project_name");
            projectId = getIntent().getStringExtra("projectId");

            taskModel.setProjectId(projectId);

            if (projectId != null && projectId.equals("") == false) {
                projectUserIds = (ArrayList<String>) getIntent().getSerializableExtra("projectUsers");
                projectUserRoles = (ArrayList<Map<String, Object>>) getIntent().getSerializableExtra("projectUserRoles");
            }
        }
    }

    private void bindViews() {
        // Bind your views to variables
        nextButton = findViewById(R.id.nextBtn);

        recyclerView = findViewById(R.id.createProjectRecyclerView);
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        toolbar = findViewById(R.id.tool_bar);
        pageNumberText = findViewById(R.id.pageNo);
        // The page label starts at page 1.
        pageNumberText.setText(getString(R.string.page_no_txt, 1));

        adapter = new CreateProjectAdapter(this);
        recyclerView.setAdapter(adapter);

        // Seeds the form with its first item, passing the current item count as the insert
        // position as onNextClicked does.
        adapter.appendItem(adapter.items.size());
        recyclerView.scrollToPosition(adapter.items.size());
        recyclerView.setItemAnimator(new ItemChangeAnimator());

        nextButton.setOnClickListener(this);
        recyclerView.addOnScrollListener(scrollListener);
    }
}
