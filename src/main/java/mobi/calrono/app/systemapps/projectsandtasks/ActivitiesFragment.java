/*
 * Shows a project's users in a list through a TaskListAdapter, configured by the "pid", "role" and
 * "managerView" arguments that newInstance stores and onCreate reads. After onCreateView builds
 * the views, manager view queries every user whose "ancestors" array holds the current user's id.
 * Otherwise setRole uses the project's cached detailedUsers or fetches each user named in the
 * project's role list. Fetched users replace the shared users list, which is handed to the adapter
 * together with the role. The floating button, which setRole shows only for role 0, opens
 * UserSelectionActivity for a result.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.models.UserModel;
import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectsDetailActivity;

public class ActivitiesFragment extends Fragment {

    /**
     * Set in onAttach; openUserSelection, loadUsersWithRoles and setRole cast it to
     * ProjectsDetailActivity, so those paths need that host.
     */
    ProjectsAndTasksBaseActivity activity;
    private FloatingActionButton fab;
    RecyclerView recyclerView;


    private FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private ArrayList<UserModel> users = new ArrayList<>();
    private HorizontalScrollView filterView;
    TaskListAdapter adapter;
    private String projectId;
    /**
     * Stays -1 until the arguments are read; setRole shows the button only for 0.
     */
    private int role = -1;
    boolean managerView = false;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both branches store the context itself; a host of neither type throws ClassCastException
        // here.
        if (context instanceof ProjectsDetailActivity)
            activity = (ProjectsDetailActivity) context;
        else
            activity = (ProjectsAndTasksBaseActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, projectId stays null, role -1 and managerView false, so onCreateView
        // takes the setRole(-1) path.
        if (getArguments() != null) {
            projectId = getArguments().getString("pid");
            role = getArguments().getInt("role");
            managerView = getArguments().getBoolean("managerView");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_list_fragment, null, false);

        // Must run first: both loading paths write to adapter, and setRole also touches fab.
        initViews(view);

        // Manager view keeps the role from the arguments and never calls updateFabVisibility, so
        // the button keeps its layout state.
        if (managerView)
            loadUsersByAncestor();
        else
            setRole(role);

        return view;
    }

    View.OnClickListener fabClickListener = (view) -> openUserSelection();

    private void openUserSelection() {
        Intent intent = new Intent(activity, UserSelectionActivity.class);
        intent.putExtra("returnDataSize", 0);
        intent.putExtra("pid", projectId);
        intent.putExtra("isTask", false);
        intent.putExtra("excludedUsersList", ((ProjectsDetailActivity) activity).project.getUsers());
        // Started on the host activity, not the fragment, so the result for request code 1001 goes
        // to the host's onActivityResult.
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * Results replace users, which outlives a recreated view. A failed task or a null result
     * leaves the list unchanged.
     */
    private void loadUsersByAncestor() {
        firestore.collection(ProjectTaskUtils.getActivityBasePath() + "users/")
                .whereArrayContains("ancestors", activity.getUserId())
                .get().addOnCompleteListener((OnCompleteListener<QuerySnapshot>) task -> {
            if (task.isSuccessful()) {
                QuerySnapshot snapshots = task.getResult();
                if (snapshots == null) return;
                users.clear();
                for (DocumentSnapshot snapshot : snapshots) {
                    UserModel user = snapshot.toObject(UserModel.class);
                    users.add(user);
                }
                // The adapter keeps this same list object, so a later clear or add on users also
                // changes what it shows.
                adapter.setUsers(users, role);
            }
        });
    }

    private void loadUsersWithRoles() {

        ArrayList<Map<String, Object>> roleList = ((ProjectsDetailActivity) activity).project.getUsersRole();

        // With no role entries nothing is queried and the list keeps its current contents.
        if (roleList == null || roleList.size() <= 0) return;

        List<Task<QuerySnapshot>> queries = new ArrayList<>();

        // One uid query per role entry, added in roleList order, so result k belongs to role entry
        // k.
        for (int i = 0; i < roleList.size(); i++) {
            Map<String, Object> map = roleList.get(i);
            String userId = (String) map.get("userId");

            Task<QuerySnapshot> query = firestore.collection(ProjectTaskUtils.getActivityBasePath() + "users/")
                    .whereEqualTo("uid", userId)
                    .get();

            queries.add(query);

        }

        // whenAllSuccess fails if any one query fails, and the early return then leaves the list
        // unchanged.
        Tasks.whenAllSuccess(queries)
                .addOnCompleteListener((OnCompleteListener<List<Object>>) task -> {
                    if (!task.isSuccessful()) return;
                    List<Object> allFeedsResult = task.getResult();

                    if (allFeedsResult.size() > 0) {
                        users.clear(); //Clear existing list

                        for (int k = 0; k < allFeedsResult.size(); k++) {
                            QuerySnapshot snapshots = (QuerySnapshot) allFeedsResult.get(k);
                            // A uid with no user document is skipped, but k still advances, so
                            // later results stay paired with their role entries.
                            if(!snapshots.isEmpty()) {
                                // If several documents share a uid, only the first is used.
                                UserModel user = snapshots.getDocuments().get(0).toObject(UserModel.class);

                                if (user != null) {
                                    user.role = (String) ((ProjectsDetailActivity) activity).project.getUsersRole().get(k).get("role");
                                    users.add(user);
                                }
                            }
                        }
                        adapter.setUsers(users, role);
                    }
                });

    }


    /**
     * Ignored before onAttach. It can be called again later to apply a new role, which also resets
     * the button and refills the list.
     */
    public void setRole(int role) {
        if (activity == null){
            return;
        }
        this.role=role;
        updateFabVisibility();

        // A cached detailedUsers list is shown as is; no query runs and users is left untouched.
        if (((ProjectsDetailActivity) activity).project.detailedUsers != null)
            adapter.setUsers(((ProjectsDetailActivity) activity).project.detailedUsers, role);
        else
            loadUsersWithRoles();
    }


    private void updateFabVisibility() {
        if (role == 0)
            fab.show();
        else
            fab.hide();
    }


    /**
     * The keys written here must match the ones onCreate reads.
     */
    public static ActivitiesFragment newInstance(String projectId, int role, boolean managerView) {

        Bundle args = new Bundle();
        args.putString("pid", projectId);
        args.putInt("role", role);
        args.putBoolean("managerView", managerView);
        ActivitiesFragment fragment = new ActivitiesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.tasksList);
        filterView = (HorizontalScrollView) view.findViewById(R.id.filterView);
        filterView.setVisibility(View.GONE);

        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(fabClickListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter is built for each view creation, so onCreateView has to load the data
        // again.
        adapter = new TaskListAdapter(activity, managerView);
        recyclerView.setAdapter(adapter);
    }
}
