/*
 * Shows a live list of tasks for one project when hosted by ProjectsDetailActivity, or otherwise
 * the tasks assigned to one user. onCreateView binds the views, then subscribeTasks builds a
 * Firestore query and registers snapshotListener on it. The query keeps tasks that are not
 * deleted, puts open tasks first and newest first, caps the result at 20 rows, and adds a project
 * or assignee filter plus the status-tab filter. applyDocumentChanges and addTasksFromSnapshot
 * copy snapshot changes into the adapter's task list. The tab labels show counts taken from the
 * project, or from a live listener on the user document; tapping a tab changes statusFilter and
 * resubscribes. onDestroy removes both listener registrations.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.EndlessScrollListener;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskUtils;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectsAndTasksBaseActivity;
import mobi.calrono.app.systemapps.projectsandtasks.TaskConstants;
import mobi.calrono.app.systemapps.projectsandtasks.models.UserModel;
import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectsDetailActivity;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.viewmodel.TaskModel;

public class TaskListFragment extends Fragment {

    RecyclerView taskList;
    TaskListAdapter adapter;
    private TextView emptyTitle;
    private TextView emptyDesc;
    private TextView totalTab;
    private TextView completedTab;
    private TextView notStartedTab;
    private TextView selectedTab;
    private ImageView addButton;
    /**
     * Null outside a project; showEmptyState then shows the add button without consulting canEdit.
     */
    String projectId;
    private String projectName;
    private FloatingActionButton fab;
    ProjectsAndTasksBaseActivity activity;
    DocumentSnapshot pendingQuery;
    private ListenerRegistration listenerRegistration;
    private ListenerRegistration userListenerRegistration;
    private EndlessScrollListener scrollListener;
    private HorizontalScrollView filterView;
    private ViewGroup filterIconView;
    FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    String userId;

    /**
     * Role rank of the listed user. It is set from the project's role map only in onCreateView;
     * outside a project it keeps this default. Rank 3 makes canEdit false.
     */
    int userRole = 2;
    /**
     * The current status tab: "all", "closed" or the CREATED status value. It decides which extra
     * where-clause applyStatusFilter adds.
     */
    String statusFilter = "all";
    /**
     * True when the arguments name an explicit, non-empty user; canEdit then returns false.
     */
    private boolean hasUserIdArg = false;

    /**
     * Shared by the empty-state add button and the floating action button.
     */
    View.OnClickListener clickListener = new ProjectUsersClickListener(this);

    /**
     * One instance is registered on every query that subscribeTasks builds.
     */
    EventListener<QuerySnapshot> snapshotListener = new TaskSnapshotListener(this);

    /**
     * The total tab starts in medium weight because it is the initially selected tab, matching
     * selectedTab in bindViews.
     */
    private void applyTypefaces() {
        totalTab.setTypeface(activity.theme.typefaces.getMedium());
        completedTab.setTypeface(activity.theme.typefaces.getRegular());
        notStartedTab.setTypeface(activity.theme.typefaces.getRegular());
        emptyTitle.setTypeface(activity.theme.typefaces.getMedium());
        emptyDesc.setTypeface(activity.theme.typefaces.getRegular());
    }

    /**
     * The scroll listener is created in onCreateView but attached to the list only when this
     * method is called.
     */
    final void attachScrollListener() {
        taskList.addOnScrollListener(scrollListener);
    }

    /**
     * Editing requires the fragment's own list (no userId argument) and a role rank other than 3.
     * It is checked each time the list or the empty state is shown.
     */
    final boolean canEdit() {
        return !hasUserIdArg && userRole != 3;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a ProjectsAndTasksBaseActivity or this cast throws. It is stored here
        // because onCreate already needs it to read the current user id.
        activity = (ProjectsAndTasksBaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments userId stays null, and onCreateView stops after showing a toast.
        if (getArguments() != null) {
            projectId = getArguments().getString("pid");
            projectName = getArguments().getString("project_name");
            userId = getArguments().getString("userId");
            // A non-empty userId argument marks an explicit user; a null or empty value falls back
            // to the signed-in user.
            if (userId != null && !userId.equals("")) {
                hasUserIdArg = true;
            } else {
                userId = activity.getCurrentUserId();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_list_fragment, container, false);
        // With no user no query can be built, so the bare layout is returned with no views bound
        // and no listeners attached.
        if (userId == null) {
            Toast.makeText(activity, "User unavailable", Toast.LENGTH_SHORT).show();
            return view;
        }
        // Order matters: bindViews creates the view fields, the layout manager and the adapter,
        // and the typeface, colour, scroll-listener and subscription steps below all use them.
        bindViews(view);
        applyTypefaces();
        applyTextColors();
        createScrollListener();
        subscribeTasks();
        // In a project the counts come from the project model and the role rank from its role map.
        // Elsewhere the counts come from a live listener on the user document.
        if (activity instanceof ProjectsDetailActivity) {
            updateCountsFromProject();
            userRole =
                    ProjectTaskUtils.getUserRoleRank(userId, ((ProjectsDetailActivity) activity).project.getUsersRole());
        } else {
            loadUserCounters();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Both Firestore listeners are stopped so that no snapshot updates views after the
        // fragment is destroyed.
        super.onDestroy();
        if (listenerRegistration != null) {
            listenerRegistration.remove();
        }
        if (userListenerRegistration != null) {
            userListenerRegistration.remove();
        }
    }

    private void bindViews(View view) {
        filterView = view.findViewById(R.id.filterView);
        totalTab = view.findViewById(R.id.total);
        // Starts on the total tab to match the initial "all" filter; setStatusFilter later swaps
        // this reference and its typeface.
        selectedTab = totalTab;
        completedTab = view.findViewById(R.id.completed);
        notStartedTab = view.findViewById(R.id.notStarted);
        filterIconView = view.findViewById(R.id.filterIconView);
        totalTab.setOnClickListener(v -> setStatusFilter("all"));
        completedTab.setOnClickListener(v -> setStatusFilter("closed"));
        notStartedTab.setOnClickListener(v -> setStatusFilter(TaskConstants.TaskStatus.CREATED.getValue()));
        filterIconView.setOnClickListener(v -> onFilterIconClick());
        // Change animations are turned off on the item animator below, so notifyItemChanged
        // rebinds a row in place without a cross-fade. The cast expects the default animator.
        taskList = view.findViewById(R.id.tasksList);
        ((androidx.recyclerview.widget.SimpleItemAnimator) taskList.getItemAnimator()).setSupportsChangeAnimations(false);
        emptyTitle = view.findViewById(R.id.empty_title);
        emptyDesc = view.findViewById(R.id.empty_desc);
        addButton = view.findViewById(R.id.addBtn);
        fab = view.findViewById(R.id.fab);
        addButton.setOnClickListener(clickListener);
        fab.setOnClickListener(clickListener);
        taskList.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false));
        // Rows open in manager mode when the listed user is not the signed-in user, for example
        // when a userId argument names someone else.
        adapter = new TaskListAdapter(activity, !userId.equals(activity.getCurrentUserId()));
        taskList.setAdapter(adapter);
    }

    /**
     * Hides the empty-state views and shows the filter tabs. The floating button is shown only if
     * canEdit allows it, and is not hidden here otherwise.
     */
    final void showList() {
        emptyTitle.setVisibility(View.GONE);
        emptyDesc.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        filterView.setVisibility(View.VISIBLE);
        if (canEdit()) {
            fab.show();
        }
    }

    /**
     * The filter tabs are hidden while the list is empty. Outside a project (projectId null) the
     * add button always appears; inside one it appears only when canEdit is true. The floating
     * button is always hidden.
     */
    final void showEmptyState() {
        emptyTitle.setVisibility(View.VISIBLE);
        emptyDesc.setVisibility(View.VISIBLE);
        filterView.setVisibility(View.GONE);
        if (projectId == null) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            if (canEdit()) {
                addButton.setVisibility(View.VISIBLE);
            }
        }
        fab.hide();
    }

    private void onFilterIconClick() {
        // The filter icon has no action yet.
    }

    /**
     * Replaces any earlier user listener, then follows the user document under the activity base
     * path. Each time the counters map arrives it redraws the tab counts. An error, a missing
     * document or a missing map leaves the labels unchanged. Counters are cast to Long because
     * Firestore returns whole numbers as Long.
     */
    private void loadUserCounters() {
        String userPath = ProjectTaskUtils.getActivityBasePath() + "users/" + userId;
        if (userListenerRegistration != null) {
            userListenerRegistration.remove();
        }
        userListenerRegistration = firestore.document(userPath).addSnapshotListener((snapshot, exception) -> {
            if (exception == null && snapshot != null) {
                UserModel user = snapshot.toObject(UserModel.class);
                if (user != null && user.getCounters() != null) {
                    final Long projectCount = (Long) user.getCounters().get("projectsCount");
                    final Long taskCount = (Long) user.getCounters().get("tasksCount");
                    final Long notStartetTaskCount = (Long) user.getCounters().get("yetToStartTasksCount");
                    final Long completedTaskCount = (Long) user.getCounters().get("closedTasksCount");

                    showCounts(taskCount, completedTaskCount, notStartetTaskCount);
                }
            }
        });
    }

    private void createScrollListener() {
        // Needs the LinearLayoutManager that bindViews sets, so it must run after bindViews.
        scrollListener = new TaskEndlessScrollListener(this, (LinearLayoutManager) taskList.getLayoutManager());
    }

    private void applyTextColors() {
        totalTab.setTextColor(activity.theme.primaryTextColor);
        completedTab.setTextColor(activity.theme.primaryTextColor);
        notStartedTab.setTextColor(activity.theme.primaryTextColor);
        emptyTitle.setTextColor(activity.theme.primaryTextColor);
        emptyDesc.setTextColor(activity.theme.secondaryTextColor);
    }

    /**
     * Valid only when the host is a ProjectsDetailActivity, because it casts the activity. A null
     * activity is skipped.
     */
    public void updateCountsFromProject() {
        if (activity != null) {
            showCounts(((ProjectsDetailActivity) activity).project.getTasksCount(), ((ProjectsDetailActivity) activity).project.getClosedTasksCount(), ((ProjectsDetailActivity) activity).project.getYetToStartTasksCount());
        }
    }

    /**
     * Applies each Firestore change at the index Firestore reports, so the adapter list must hold
     * exactly the query's current results in the same order. Old indexes refer to the list before
     * the change and new indexes to the list after it.
     */
    final void applyDocumentChanges(QuerySnapshot value) {
        for (DocumentChange dc : value.getDocumentChanges()) {
            switch (dc.getType()) {
                case ADDED:
                    try {
                        // A document that fails to map to TaskModel lands in the catch below and
                        // is still inserted, carrying only its name and id, so positions stay
                        // aligned with the snapshot.
                        TaskModel taskModel = dc.getDocument().toObject(TaskModel.class);
                        taskModel.setId(dc.getDocument().getId());
                        adapter.tasks.add(dc.getNewIndex(), taskModel);
                        // An insert at the top refreshes the whole list; an insert anywhere else
                        // sends a single-row insert.
                        if (dc.getNewIndex() == 0) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyItemInserted(dc.getNewIndex());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        TaskModel taskModel = new TaskModel();
                        taskModel.setName((String) dc.getDocument().getData().get("name"));
                        taskModel.setId(dc.getDocument().getId());

                        adapter.tasks.add(dc.getNewIndex(), taskModel);
                        adapter.notifyItemInserted(dc.getNewIndex());
                    }
                    break;
                case MODIFIED:
                    Log.d("tag", "Modified city: " + dc.getDocument().getData());
                    try {
                        TaskModel taskModel = dc.getDocument().toObject(TaskModel.class);
                        taskModel.setId(dc.getDocument().getId());

                        // At the same index the row is replaced in place. Otherwise it is removed
                        // at the old index and inserted at the new one, then a move and a change
                        // are sent so the moved row is also rebound. Example: a task going from 4
                        // to 1 is removed at 4 and inserted at 1, followed by notifyItemMoved(4,
                        // 1) and notifyItemChanged(1).
                        if (dc.getOldIndex() == dc.getNewIndex()) {
                            adapter.tasks.set(dc.getOldIndex(), taskModel);
                            adapter.notifyItemChanged(dc.getOldIndex());
                        } else {
                            adapter.tasks.remove(dc.getOldIndex());
                            adapter.tasks.add(dc.getNewIndex(), taskModel);
                            adapter.notifyItemMoved(dc.getOldIndex(), dc.getNewIndex());
                            adapter.notifyItemChanged(dc.getNewIndex());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        TaskModel taskModel = new TaskModel();
                        taskModel.setName((String) dc.getDocument().getData().get("name"));
                        taskModel.setId(dc.getDocument().getId());

                        if (dc.getOldIndex() == dc.getNewIndex()) {
                            adapter.tasks.set(dc.getOldIndex(), taskModel);
                            adapter.notifyItemChanged(dc.getOldIndex());
                        } else {
                            adapter.tasks.remove(dc.getOldIndex());
                            adapter.tasks.add(dc.getNewIndex(), taskModel);
                            adapter.notifyItemMoved(dc.getOldIndex(), dc.getNewIndex());
                            adapter.notifyItemChanged(dc.getNewIndex());
                        }
                    }
                    break;
                case REMOVED:
                    // Removal uses the old index, which is the position before this change.
                    adapter.tasks.remove(dc.getOldIndex());
                    adapter.notifyItemRemoved(dc.getOldIndex());
                    break;
            }
        }
    }

    /**
     * Returns early when the fragment is not attached, because getString throws without a host and
     * the user listener can still fire after detaching.
     */
    private void showCounts(final Long taskCount, final Long completedTaskCount,
                            final Long notStartetTaskCount) {
        if (!isAdded()) {
            return;
        }
        totalTab.setText(formatCountLabel(getString(R.string.all), taskCount));
        completedTab.setText(formatCountLabel(getString(R.string.completed),
                completedTaskCount));
        notStartedTab.setText(formatCountLabel(getString(R.string.yet_to_start),
                notStartetTaskCount));
    }

    /**
     * Overload for primitive counts. Unlike the Long overload, it does not check isAdded.
     */
    private void showCounts(final int taskCount, final int completedTaskCount,
                            final int notStartedTaskCount) {
        totalTab.setText(formatCountLabel(getString(R.string.all), taskCount));
        completedTab.setText(formatCountLabel(getString(R.string.completed),
                completedTaskCount));
        notStartedTab.setText(formatCountLabel(getString(R.string.yet_to_start),
                notStartedTaskCount));
    }

    /**
     * Builds "label: count" and bolds only the digits of the count. The digit count is
     * floor(log10(count)) + 1 for positive values and 1 otherwise, which also avoids log10(0).
     * Example: "All" and 125 give "All: 125", which is 8 long with 3 digits, so the bold span
     * covers 5 to 8.
     */
    private SpannableStringBuilder formatCountLabel(final String text,
                                                    final Long count) {
        // A null count shows a toast and the plain text NULL in place of the label.
        if (count == null) {
            Toast.makeText(activity, "count is null for string : " + text, Toast.LENGTH_SHORT).show();
            return new SpannableStringBuilder("NULL");
        }
        final SpannableStringBuilder sb = new SpannableStringBuilder(text + ": " + count);
        final int start = sb.length() - (count > 0 ? (int) (Math.log10(count) + 1) : 1);
        final int end = sb.length();
        sb.setSpan(new StyleSpan(Typeface.BOLD), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sb;
    }

    /**
     * Replaces any existing task listener with a new query. Open tasks sort before closed ones
     * (closed ascending), newest first within each group, with at most 20 rows.
     */
    private void subscribeTasks() {
        if (listenerRegistration != null) {
            listenerRegistration.remove();
        }
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        Query query =
                firestore.collection(ProjectTaskUtils.getActivityBasePath()
                        + "tasks/")
                        .whereEqualTo("deleted", false).orderBy("closed", Query.Direction.ASCENDING)
                        .orderBy("createdDate", Query.Direction.DESCENDING).limit(20);

        // Project screens filter by projectId; any other host lists tasks whose assignees array
        // contains userId.
        if (activity instanceof ProjectsDetailActivity) {
            query = query.whereEqualTo("projectId", projectId);
        } else {
            query = query.whereArrayContains("assignees", userId);
        }
        query = applyStatusFilter(query);
        // The adapter list is emptied before the new listener attaches. This way the first
        // snapshot's ADDED indexes, which start at 0, line up with an empty list.
        adapter.tasks.clear();
        adapter.notifyDataSetChanged();
        if (listenerRegistration != null) {
            listenerRegistration.remove();
        }
        listenerRegistration = query.addSnapshotListener(snapshotListener);
    }

    private SpannableStringBuilder formatCountLabel(String text, int count) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text + ": " + count);
        int start = sb.length() - (count > 0 ? (int) (Math.log10(count) + 1) : 1);
        int end = sb.length();
        sb.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sb;
    }

    /**
     * Stores the three values under the keys that onCreate reads. A null or empty userId lists the
     * signed-in user's own tasks.
     */
    public static TaskListFragment newInstance(String projectId, String projectName,
                                               String userId) {
        TaskListFragment taskListFragment = new TaskListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pid", projectId);
        bundle.putString("project_name", projectName);
        bundle.putString("userId", userId);

        taskListFragment.setArguments(bundle);
        return taskListFragment;
    }

    /**
     * Tapping the active tab does nothing. While on "all" with no rows, other tabs are ignored,
     * since a status clause only narrows the same query.
     */
    private void setStatusFilter(String status) {
        if (!status.equals(statusFilter)) {
            if (statusFilter.equals("all") && adapter.getTasks().size() == 0) {
                return;
            }
            statusFilter = status;
            // The previous tab returns to regular weight and the new one gets medium. Any value
            // other than "closed" or "created" selects the total tab.
            if (selectedTab != null) {
                selectedTab.setTypeface(activity.theme.typefaces.getRegular());
            }
            switch (status) {
                case "closed":
                    selectedTab = completedTab;
                    selectedTab.setTypeface(activity.theme.typefaces.getMedium());
                    break;
                case "created":
                    selectedTab = notStartedTab;
                    selectedTab.setTypeface(activity.theme.typefaces.getMedium());
                    break;
                default:
                    selectedTab = totalTab;
                    selectedTab.setTypeface(activity.theme.typefaces.getMedium());
                    break;
            }
            // Resubscribing clears the list and starts a fresh query with the new status clause.
            subscribeTasks();
        }
    }

    /**
     * Adds the status clause for the current tab; "all" and any other value leave the query
     * unchanged.
     */
    Query applyStatusFilter(Query query) {
        switch (statusFilter) {
            case "closed":
                return query.whereEqualTo("status", "closed");
            case "created":
                return query.whereEqualTo("status", TaskConstants.TaskStatus.CREATED.getValue());
            default:
                return query;
        }
    }

    /**
     * Appends a snapshot's added tasks after the rows already in the adapter, ignoring modified
     * and removed changes. It then notifies one inserted range starting at the old size. Example:
     * with 20 rows shown and 5 new documents, rows 20 to 24 are inserted.
     */
    void addTasksFromSnapshot(QuerySnapshot value) {
        ArrayList<TaskModel> tasks = new ArrayList<>();
        for (DocumentChange dc : value.getDocumentChanges()) {
            switch (dc.getType()) {
                case ADDED:
                    try {
                        TaskModel task = dc.getDocument().toObject(TaskModel.class);
                        task.setId(dc.getDocument().getId());
                        Log.d("TestTAG", "Task Added - " + task.getCreatedDate() + " at - " + dc.getNewIndex());
                        // Inserting at the new index keeps snapshot order as long as the indexes
                        // arrive as 0, 1, 2 and so on; a gap makes ArrayList.add throw
                        // IndexOutOfBoundsException.
                        tasks.add(dc.getNewIndex(), task);
                    } catch (Exception e) {
                        e.printStackTrace();

                        // An unmappable document still gets a row with its name or a placeholder,
                        // its id, its createdDate and a marker status.
                        TaskModel task = new TaskModel();
                        if (dc.getDocument().get("name") != null) {
                            task.setName((String) dc.getDocument().get("name"));
                        } else {
                            task.setName("** Name not present **");
                        }
                        task.setId(dc.getDocument().getId());
                        task.setCreatedDate(dc.getDocument().getDate("createdDate"));
                        task.setStatus("** DATA NOT PROPER **");

                        tasks.add(dc.getNewIndex(), task);
                    }
                    break;
                case MODIFIED:
                    break;
                case REMOVED:
                    break;
            }
        }
        int start = adapter.tasks.size();
        adapter.tasks.addAll(tasks);
        adapter.notifyItemRangeInserted(start, tasks.size());
    }
}
