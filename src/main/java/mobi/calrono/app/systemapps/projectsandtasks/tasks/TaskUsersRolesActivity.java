/*
 * Lists the users of a task and lets users filter them with a search field; when the screen is
 * editable it also lets them add users. The users, project members, roles and ids all come from
 * the launching intent. The add button takes a snapshot of the current uids in selectedUids and
 * opens UserSelectionActivity with request 1001. On return, the picked users are appended, the ids
 * are compared with the snapshot, and the assignees and assigneesMap fields are written to the
 * task document. The toolbar subtitle shows the user count and is refreshed after each update.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskUtils;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectsAndTasksBaseActivity;
import mobi.calrono.app.systemapps.projectsandtasks.UserSelectionActivity;
import mobi.calrono.app.systemapps.projectsandtasks.models.UserModel;

public class TaskUsersRolesActivity extends ProjectsAndTasksBaseActivity {
    boolean isTask;
    boolean isEditable = false;
    String taskId;
    /**
     * Stays -1 until readIntentExtras works out the rank from usersRole.
     */
    int userRole = -1;
    String projectId;
    TaskUsersRolesAdapter adapter;
    String taskName;
    ArrayList<UserModel> users;
    ArrayList<String> projectUsers;
    EditText searchField;
    ArrayList<Map<String, Object>> usersRole = new ArrayList<>();
    RecyclerView usersList;
    Button addUsersButton;
    /**
     * Uids captured when the add button is pressed, used later to detect whether the selection
     * added anyone.
     */
    private ArrayList<String> selectedUids = new ArrayList<>();

    private void initViews() {
        toolbar = findViewById(R.id.tool_bar);
        searchField = findViewById(R.id.searchView);
        addUsersButton = findViewById(R.id.addUsers);

        usersList = findViewById(R.id.usersList);
        usersList.setLayoutManager(new LinearLayoutManager(this));

        DividerItemDecoration itemDecorator =
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);

        Drawable divider = ContextCompat
                .getDrawable(this, R.drawable.greyish_recyclerview_divider);

        if (divider != null) {
            itemDecorator.setDrawable(divider);
        }

        usersList.addItemDecoration(itemDecorator);
        searchField.addTextChangedListener(new UserSearchTextWatcher(this));
    }

    /**
     * Must run after initViews, because the adapter is attached to usersList, which initViews
     * looks up.
     */
    private void readIntentExtras() {
        taskName = getIntent().getStringExtra("taskName");

        users = (ArrayList<UserModel>) getIntent().getExtras()
                .get("users");

        projectUsers = (ArrayList<String>) getIntent().getExtras()
                .get("projectUsers");

        usersRole = (ArrayList<Map<String, Object>>) getIntent().getExtras()
                .get("usersRole");

        userRole = ProjectTaskUtils.getUserRoleRank(getUserId(), usersRole);

        isTask = getIntent().getBooleanExtra("isTask", false);
        projectId = getIntent().getStringExtra("pid");
        taskId = getIntent().getStringExtra("tid");

        isEditable = getIntent().getBooleanExtra("isEditable", false);

        adapter = new TaskUsersRolesAdapter(this, users);

        usersList.setAdapter(adapter);
    }

    private ArrayList<String> getUserIds() {
        ArrayList<String> userList = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            userList.add(users.get(i).getUid());
        }
        return userList;
    }

    private void setupAddUsersButton() {
        if (isEditable) {
            addUsersButton.setVisibility(View.VISIBLE);

            addUsersButton.setOnClickListener(v -> {
                // A fresh list each click, so the snapshot always matches users at that moment.
                selectedUids = new ArrayList<>();
                for (UserModel user : users) {
                    selectedUids.add(user.getUid());
                }

                openUserSelection();
            });
        }
    }

    private void openUserSelection() {
        Intent usersIntent = new Intent(this, UserSelectionActivity.class);
        usersIntent.putExtra("returnDataSize", 0);

        // The project id, project users and excluded ids are sent only when the task already has
        // users.
        if (users != null && users.size() > 0) {
            usersIntent.putExtra("pid", projectId);
            usersIntent.putExtra("projectUsers", projectUsers);
            usersIntent.putExtra("excludedUsersList", getUserIds());
        }

        startActivityForResult(usersIntent, 1001);
    }

    private void applyTextColors() {
        addUsersButton.setTextColor(theme.titleColor);
        searchField.setTextColor(theme.primaryColor);
    }

    private void applyTypefaces() {
        addUsersButton.setTypeface(theme.settings.getTitleTypeface());
        searchField.setTypeface(theme.settings.getBodyTypeface());
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        actionBarHelper.setTitleStyled(taskName);
        if (users != null) {
            actionBarHelper
                    .setSubtitleStyled(getResources().getQuantityString(R.plurals.num_users, users.size(),
                            users.size()));
        }
        applyTextColors();
        applyTypefaces();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 1001
                && data != null) {
            handleUserSelection(data);
        }
    }

    private void handleUserSelection(Intent data) {
        ArrayList<UserModel> updatedUsers =
                (ArrayList<UserModel>) data.getSerializableExtra("selectedUsersList");

        // The returned users are appended to the existing list and shown before any write.
        users.addAll(updatedUsers);
        adapter.setUsers(users);

        ArrayList<String> newUids = new ArrayList<>();

        // collectUserIds fills newUids with every current uid and reports whether none of them is
        // new.
        boolean unchanged = collectUserIds(newUids);

        if (unchanged)
            return;

        Map<String, Object> activityData = new HashMap<>();
        activityData.put("oldValue", selectedUids);
        activityData.put("newValue", newUids);

        // The activity keeps the uids from before and after, so it records the full change.
        Map<String, Object> activity =
                buildActivityData("assignees", "added", activityData, "task", projectId,
                        taskId);

        // Writes the full uid list plus a boolean map built from it; only the first write logs an
        // activity.
        if (newUids.size() > 0) {
            updateActivity(activity, "tasks/", taskId, "assignees",
                    newUids);
            updateActivity(null, "tasks/", taskId, "assigneesMap",
                    ProjectTaskUtils.toBooleanMap(newUids));
        }
    }

    // Collects all user ids; returns true when every user was already selected
    private boolean collectUserIds(ArrayList<String> newUids) {
        // For example, with selectedUids [a, b] and users [a, b, c], c is not in the snapshot, so
        // this returns false and newUids becomes [a, b, c].
        boolean unchanged = true;

        for (UserModel user : users) {
            if (unchanged && !selectedUids.contains(user.getUid())) {
                unchanged = false;
            }

            newUids.add(user.getUid());
        }

        return unchanged;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_roles);
        initViews();
        readIntentExtras();
        setupAddUsersButton();
        setupToolbar();
    }

    /**
     * After the base update, the subtitle is refreshed so the count matches users.
     */
    @Override
    public void updateActivity(Map<String, Object> activityExtra, String collection,
                               String docId, Object... objects) {
        super.updateActivity(activityExtra, collection, docId, objects);
        if (users != null) {
            actionBarHelper
                    .setSubtitleStyled(getResources().getQuantityString(R.plurals.num_users, users.size(),
                            users.size()));
        }
    }
}
