/*
 * Screen for picking users. It lists either the given project members or all non-deleted account
 * users, lets the user tick them, shows the picks in a horizontal strip, and returns them on Done.
 * The selectedUsers list is handed to both adapters, and the adapter callbacks read it back.
 * userList is filled by the loaders and refreshed through userAdapter. onCreate has to build the
 * views before reading extras, because extras may push preselected users into the adapters.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.models.UserModel;

public class UserSelectionActivity extends ProjectsAndTasksBaseActivity
    implements UserListAdapter.UserAdapterListener, SelectedUserListAdapter.SelectedUsersListener {

  RecyclerView usersRecyclerView;
  RecyclerView selectedUsersRecyclerView;
  UserListAdapter userAdapter;
  FirebaseFirestore db = FirebaseFirestore.getInstance();
  ArrayList<UserModel> userList = new ArrayList<>();
  private ArrayList<UserModel> selectedUsers = new ArrayList<>();
  private EditText searchField;
  private int returnDataSize = 1;
  private TextView emptyText;
  boolean isCreating;
  ArrayList<String> projectUsers;
  private String projectId;
  private boolean isTask;
  private boolean hasExcludedUsers = false;
  /**
   * When true, usersListener drops its results.
   */
  boolean ignoreUpdates = false;
  private ArrayList<String> excludedUsers = new ArrayList<>();
  private SelectedUserListAdapter selectedUserAdapter;
  TextWatcher searchWatcher = new SearchTextWatcher(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_selection);
    // initViews runs first because readIntentExtras and setupToolbar use the adapters and the
    // search field it creates.
    initViews();
    readIntentExtras();
    setupToolbar();
    // A "projectUsers" extra limits the list to those ids; without it, every non-deleted user is
    // loaded.
    if (projectUsers != null) {
      loadProjectUsers();
    } else {
      loadAllUsers();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.rmb_detailed_expense_menu, menu);
    actionBarHelper.styleMenu(menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Done returns the picks as a serializable extra under "selectedUsersList", the same key this
    // screen reads preselected users from. With no picks, a toast is shown and the screen stays
    // open.
    if (item.getItemId() == R.id.action_done) {
      if (!selectedUsers.isEmpty()) {
        Intent data = new Intent();
        data.putExtra("selectedUsersList", selectedUsers);
        setResult(RESULT_OK, data);
        finish();
      } else {
        Toast.makeText(
                getApplicationContext(), "Please select at least 1 user", Toast.LENGTH_SHORT)
            .show();
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * On success, and unless ignoreUpdates is set, converts each result document to a UserModel and
   * replaces the adapter's users with the new list.
   */
  OnCompleteListener<QuerySnapshot> usersListener =
      task -> {
        if (task.isSuccessful()) {
          if (ignoreUpdates) return;
          QuerySnapshot m = task.getResult();
          ArrayList<UserModel> userModels = new ArrayList<>();
          for (DocumentSnapshot j : m.getDocuments()) {
            UserModel u = j.toObject(UserModel.class);
            userModels.add(u);
          }

          userAdapter.setUsers(userModels);
          userAdapter.notifyDataSetChanged();
        }
      };

  /**
   * Fetches each project member document separately and waits for all of them. whenAllSuccess
   * fails as a whole if any fetch fails, and then nothing is added.
   */
  private void loadProjectUsers() {
    List<Task<DocumentSnapshot>> listTasks = new ArrayList<>();
    for (int i = 0; i < projectUsers.size(); i++) {
      Task<DocumentSnapshot> dataTask =
          db.document(ProjectTaskUtils.getActivityBasePath() + "users/" + projectUsers.get(i)).get();
      listTasks.add(dataTask);
    }

    Tasks.whenAllSuccess(listTasks)
        .addOnCompleteListener((OnCompleteListener<List<Object>>) task -> {
              if (!task.isSuccessful()) return;
              List<Object> snapshotList = task.getResult();
              for (int i = 0; i < snapshotList.size(); i++) {
                // Results arrive in the order of projectUsers. A missing document converts to null
                // and is skipped, and excluded ids are skipped too.
                DocumentSnapshot doc = (DocumentSnapshot) snapshotList.get(i);
                UserModel model = doc.toObject(UserModel.class);
                if(model!=null) {
                    if (!excludedUsers.contains(model.getUid())) {
                        userList.add(model);
                        // Each accepted user is appended and announced to the adapter as one
                        // inserted row.
                        userAdapter.notifyItemInserted(userList.size() - 1);
                    }
                }
              }
            });
  }

  /**
   * Queries non-deleted users sorted by name and sets role "user" on each. Excluded ids are
   * dropped only when an "excludedUsersList" extra was given.
   */
  private void loadAllUsers() {
    db.collection(ProjectTaskUtils.getActivityBasePath() + "users/")
            .whereEqualTo("deleted",false)
        .orderBy("name")
        .get()
        .addOnCompleteListener(
            (OnCompleteListener<QuerySnapshot>) task -> {
              if (task.isSuccessful()) {
                QuerySnapshot snapshot = task.getResult();
                if (snapshot == null) return;
                try {
                  for (com.google.firebase.firestore.DocumentChange d : snapshot.getDocumentChanges()) {
                    UserModel model = d.getDocument().toObject(UserModel.class);
                    if (hasExcludedUsers) {
                      if (!excludedUsers.contains(model.getUid())) {
                        model.role = "user";
                        userList.add(model);
                      }
                    }
                    else {
                      model.role = "user";
                      userList.add(model);
                    }
                  }
                } catch (Exception e) {
                  // An exception while converting stops the loop, but users added before it are
                  // still shown by the refresh below.
                  e.printStackTrace();
                }
                userAdapter.notifyDataSetChanged();
              }
            });
  }

  private void hideSelectedUsers() {
    selectedUsersRecyclerView.setVisibility(View.GONE);
  }

  /**
   * Defaults are one return item, not creating, and isTask true. projectUsers and excludedUsers
   * keep their initial values when their extras are absent.
   */
  private void readIntentExtras() {
    Intent i = getIntent();
    returnDataSize = i.getIntExtra("returnDataSize", 1);
    isCreating = i.getBooleanExtra("create", false);
    if (getIntent().hasExtra("projectUsers"))
      projectUsers = (ArrayList<String>) getIntent().getSerializableExtra("projectUsers");
    projectId = getIntent().getStringExtra("pid");
    isTask = getIntent().getBooleanExtra("isTask", true);
    if (i.hasExtra("excludedUsersList")) {
      hasExcludedUsers = true;
      excludedUsers = (ArrayList<String>) i.getSerializableExtra("excludedUsersList");
    }
    if (i.hasExtra("selectedUsersList")) {
      ArrayList<UserModel> users = (ArrayList<UserModel>) i.getSerializableExtra("selectedUsersList");
      if(users!=null&&users.size()>0) {
        // Replacing the field leaves the adapters holding the list given to them in initViews, so
        // both are handed the new list and refreshed.
        selectedUsers = users;
        showSelectedUsers();
        userAdapter.setSelectedUsers(selectedUsers);
        selectedUserAdapter.setUsers(selectedUsers);
        selectedUserAdapter.notifyDataSetChanged();
        userAdapter.notifyDataSetChanged();
      }
      else {
        // The strip is hidden when nothing is preselected.
        hideSelectedUsers();
      }
    }
    else {
      hideSelectedUsers();
    }
  }

  private void initViews() {
    usersRecyclerView = findViewById(R.id.usersCheckList);
    selectedUsersRecyclerView = findViewById(R.id.selectedUsers);
    toolbar = findViewById(R.id.tool_bar);
    emptyText = findViewById(R.id.emptyTxt);
    searchField = findViewById(R.id.searchView);
    searchField.addTextChangedListener(searchWatcher);

    // The member list scrolls vertically and the picked-users strip scrolls horizontally.
    usersRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    selectedUsersRecyclerView.setLayoutManager(
        new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
    userAdapter = new UserListAdapter(this);
    // The loaders append to userList and then notify userAdapter, which is given userList here.
    userAdapter.setUsers(userList);
    userAdapter.setSelectedUsers(selectedUsers);
    userAdapter.setListener(this);
    usersRecyclerView.setAdapter(userAdapter);
    selectedUserAdapter = new SelectedUserListAdapter(this);
    selectedUserAdapter.setListener(this);
    selectedUserAdapter.setUsers(selectedUsers);
    selectedUsersRecyclerView.setAdapter(selectedUserAdapter);
  }

  @Override
  public String getScreenName() {
    return "projects";
  }


  private void showSelectedUsers() {
    selectedUsersRecyclerView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onUserSelected() {
    // Shows the strip once selectedUsers holds anything, then refreshes it.
    if(selectedUsers.size() > 0) {
      showSelectedUsers();
    }
    selectedUserAdapter.notifyDataSetChanged();
  }

  @Override
  public void onUserDeselected() {
    // Hides the strip when the last pick is gone.
    if(selectedUsers.size() == 0) {
      hideSelectedUsers();
    }
    selectedUserAdapter.notifyDataSetChanged();
  }

  @Override
  public void onUsersUpdated() {
    // Refreshes the whole list and hides the strip if no picks remain.
    userAdapter.notifyDataSetChanged();
    if(selectedUsers.isEmpty()) {
      hideSelectedUsers();
    }
  }

  @Override
  public void setupToolbar() {
    super.setupToolbar();
    actionBarHelper.setTitle(this.getString(R.string.select_users));
    setSupportActionBar(toolbar);
    actionBarHelper.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.icon_back));
    actionBarHelper.setNavigationOnClickListener(v -> onBackPressed());
    // Depends on initViews having already set searchField.
    searchField.setTextColor(theme.textColor);
    searchField.setTypeface(theme.fonts.getPrimaryTypeface());

  }

  /**
   * Returns text with its last character raised by one code unit; for example, "abc" gives "abd".
   * text must be non-empty, or the index is out of range.
   */
  String incrementLastChar(CharSequence text) {
    char[] arr = text.toString().toCharArray();
    arr[text.length() - 1]++;

    return String.valueOf(arr);
  }
}
