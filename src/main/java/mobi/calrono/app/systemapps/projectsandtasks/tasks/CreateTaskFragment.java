/*
 * Bottom-sheet form that creates a task: the user enters a name and may pick a due date and
 * assignees, then submitTask fills a TaskModel and createTask adds it as a new Firestore document
 * and logs the creation twice. The lifecycle sets up state in order: onAttach keeps the host
 * activity, onCreate reads the optional project id with its users and roles from the arguments,
 * and onCreateView builds the views, seeds the current user as the only admin assignee and starts
 * a snapshot listener on that user, which onDestroyView removes. Assignee ids and roles are
 * rebuilt whenever UserSelectionActivity returns a non-empty selection.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.google.android.gms.tasks.OnCompleteListener;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.databinding.TaskFormBinding;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskUtils;
import mobi.calrono.app.systemapps.projectsandtasks.TaskConstants;
import mobi.calrono.app.systemapps.projectsandtasks.UserSelectionActivity;
import mobi.calrono.app.systemapps.projectsandtasks.models.UserModel;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.viewmodel.TaskModel;
import mobi.calrono.app.util.ImageLoader;
import mobi.calrono.appsv2.theme.ProjectDetailTheme;

public class CreateTaskFragment extends BottomSheetDialogFragment {
    private TaskFormBinding binding;

    private BaseCalronoActivity activity;
    private String projectId;
    private FirebaseFirestore firestore;
    /**
     * Set from the arguments only when a non-empty project id is given; otherwise they stay empty
     * and the task's users come from the assignees instead.
     */
    private ArrayList<String> projectUsers = new ArrayList<>();
    /**
     * Null until the picker is first opened; after that it holds the users sent to and returned by
     * the picker, so reopening the picker shows the last choice.
     */
    private ArrayList<UserModel> selectedUsers;
    private ArrayList<Map<String,Object>> projectUserRoles = new ArrayList<>();
    /**
     * Holds the due date; every write sets its time to 23:59:59, so a task is due at the end of
     * the chosen day.
     */
    private Calendar calendar = Calendar.getInstance();


    /**
     * Seeded in onCreateView with the current user as admin and rebuilt together with assigneeIds
     * from each non-empty picker result, so the two lists stay index-aligned.
     */
    private ArrayList<Map<String,Object>> userRoles = new ArrayList<>();
    private ArrayList<String> assigneeIds = new ArrayList<>();
    private Date dueDate;
    /**
     * One instance serves every submission: submitTask overwrites its fields each time and
     * createTask adds it as a new document.
     */
    private TaskModel task = new TaskModel(false);
    private UserModel currentUser;
    private ListenerRegistration currentUserListener;
    private ProjectDetailTheme theme;

    /**
     * When nothing has been picked yet, the creator is preselected once loaded. Project tasks also pass the
     * member ids to the picker.
     */
    private void openUserSelection() {
        Intent intent = new Intent(activity, UserSelectionActivity.class);
        intent.putExtra("create", true);
        if(selectedUsers == null)
            selectedUsers = new ArrayList<>();
        if(selectedUsers.size() == 0 && currentUser != null) {
            selectedUsers.add(currentUser);
        }
        intent.putExtra("selectedUsersList", selectedUsers);
        if(projectId!=null&&!projectId.equals("")) {
            intent.putExtra("projectUsers", projectUsers);
        }
        // Request code 101 is the one onActivityResult checks.
        startActivityForResult(intent, 101);
    }

    private void createTask() {
        // add() stores the task under a generated id in the base path's tasks collection; the
        // result arrives asynchronously.
        firestore.collection(ProjectTaskUtils.getActivityBasePath()+"tasks/")
                .add(task)
                .addOnCompleteListener((OnCompleteListener<DocumentReference>) result -> {
                    // On success the same info map is logged twice, once scoped to the task and
                    // once to the project, both carrying the new document id; any other outcome
                    // only shows a toast.
                    if (result.isComplete() && (result.isSuccessful()) && result.getResult()!=null) {
                        String taskId = result.getResult().getId();
                        Map<String, Object> info = new HashMap<>();
                        info.put("newValue", task.getName());
                        Map<String, Object> extra = new HashMap<>();
                        extra.put("taskName", task.getName());
                        info.put("extraInfo", extra);
                        ProjectTaskUtils.saveWithContextListener(null, "activities/", ProjectTaskUtils.buildActivityLog(activity, "task", "created", info, "task", projectId, taskId, activity.getUserId()),activity);
                        ProjectTaskUtils.saveWithContextListener(null, "activities/", ProjectTaskUtils.buildActivityLog(activity, "task", "created", info, "project", projectId, taskId, activity.getUserId()),activity);
                    } else {
                        Toast.makeText(activity, getString(R.string.create_failed_txt, getString(R.string.task)), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void submitTask() {
        // The check trims but the stored name does not: "  Plan " passes and is saved with its
        // spaces, while "   " is rejected.
        if (!binding.taskNameInput.getText().toString().trim().equals("")) {
            task.setName(binding.taskNameInput.getText().toString());
            task.setCreatedDate(new Date());
            // Taken from calendar, which holds today at 23:59:59 unless a date was picked.
            task.setEndDate(calendar.getTime());
            task.setLastUpdated(new Date());
            task.setCreator(activity.getUserId());
            task.setStatus(TaskConstants.TaskStatus.CREATED.getValue());
            task.setDeleted(false);
            task.setClosed(false);
            task.setAssignees(assigneeIds);
            task.setAssigneesMap(ProjectTaskUtils.toBooleanMap(assigneeIds));
            // Without a project the task's users are its assignees with their roles; with one they
            // are the project's users and roles from the arguments.
            if(projectId==null||projectId.equals("")){
                task.setUsers(assigneeIds);
                task.setUsersRole(userRoles);
            } else {
                task.setProjectId(projectId);
                task.setUsers(projectUsers);
                task.setUsersRole(projectUserRoles);
            }
            // The name is cleared as soon as the write is issued and the sheet stays open; a
            // failed write shows only the toast in createTask.
            createTask();
            clearNameField();
        } else {
            Toast.makeText(activity,"Task must have a name", Toast.LENGTH_SHORT).show();
        }
    }

    private void applyTheme() {
        binding.taskNameInput.setTypeface(theme.settings.getMedium());
        binding.createButton.setTypeface(theme.settings.getMedium());
        binding.dateText.setTypeface(theme.settings.getRegular());
        binding.userNameText.setTypeface(theme.settings.getRegular());


        binding.taskNameInput.setTextColor(theme.primaryColor);
        binding.userNameText.setTextColor(theme.primaryColor);

        binding.createButton.setTextColor(theme.titleColor);
        binding.dateText.setTextColor(theme.subtitleColor);
    }

    private void clearNameField() {
        binding.taskNameInput.setText("");
    }

    // Load Current User
    private void loadCurrentUser() {
        // The listener stays registered until onDestroyView, so each change to the user's document
        // refreshes the name and photo shown.
        currentUserListener = firestore.document(ProjectTaskUtils.getActivityBasePath()+ "users/" + activity.getUserId()).addSnapshotListener((snapshot, e) -> {
            // Errors are ignored; a snapshot that converts to no user shows a toast and closes the
            // sheet.
            if (e == null) {
                if (snapshot != null) {
                    currentUser = snapshot.toObject(UserModel.class);
                    if (currentUser != null) {
                        binding.userNameText.setText(currentUser.getName());
                        ImageLoader.loadSmallThumbnail(currentUser.getPhoto_url(), binding.assignedUserImage);
                    } else {
                        Toast.makeText(activity, "Error!! User is not present", Toast.LENGTH_SHORT).show();
                        dismissAllowingStateLoss();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no host activity the result is dropped.
        if(activity==null){
            return;
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            selectedUsers = (ArrayList<UserModel>) data.getSerializableExtra("selectedUsersList");
            // An empty selection leaves the previous assignees and roles in place.
            if(selectedUsers.size()>0){
                assigneeIds.clear();
                userRoles.clear();
                // The current user stays admin when selected; otherwise the first selected user becomes admin
                boolean adminPresent = false;
                for (UserModel user : selectedUsers) {
                    if (activity.getUserId() != null && activity.getUserId().equals(user.getUid())) {
                        adminPresent = true;
                    }
                }
                for (int i = 0; i < selectedUsers.size(); i++) {
                    Map<String, Object> map = new HashMap<>();
                    UserModel model = selectedUsers.get(i);
                    map.put("userId", model.getUid());
                    // For example, a selection of another user B then the current user A makes A
                    // admin and B user; a selection of B then C, without A, makes B admin through
                    // the fallback below.
                    if(adminPresent && activity.getUserId().equals(model.getUid())){
                        map.put("role", "admin");
                    } else {
                        map.put("role", "user");
                    }
                    assigneeIds.add(model.getUid());
                    userRoles.add(map);
                }
                if(!adminPresent){
                    userRoles.get(0).put("role", "admin");
                }
                updateAssigneeSummary(selectedUsers);
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseCalronoActivity, or this cast throws.
        activity = (BaseCalronoActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        if (getArguments() != null) {
            // A null or empty project id makes a personal task, and the project users and roles
            // then stay empty.
            projectId = getArguments().getString("projectId");
            task.setProjectId(projectId);
            if(projectId!=null&&!projectId.equals("")) {
                projectUsers = (ArrayList<String>) getArguments().getSerializable("projectUsers");
                projectUserRoles = (ArrayList<Map<String, Object>>)getArguments().getSerializable("projectUserRoles");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_create_task, container, false);
        if(getDialog().getWindow() != null)
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if(activity!=null) {
            theme = new ProjectDetailTheme(activity);
        }
        firestore = FirebaseFirestore.getInstance();
        applyTheme();

        // Default due date is today at 23:59:59, matching the date text set next.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        binding.dateText.setText(AppHelper.formatCurrentDate("dd MMM yy"));
        binding.userSection.setOnClickListener(v -> openUserSelection());
        binding.dateSection.setOnClickListener(v -> {
            showDatePicker(dueDate, (view, year, month, dayOfMonth) -> updateDueDate(year, month, dayOfMonth));
        });

        binding.createButton.setOnClickListener(view -> submitTask());
        // The current user starts as the only assignee and admin, so a task submitted without
        // using the picker still has a user and an admin.
        assigneeIds.add(activity.getUserId());
        Map<String, Object> map = new HashMap<>();
        map.put("userId", activity.getUserId());
        map.put("role", "admin");
        userRoles.add(map);
        loadCurrentUser();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        if (currentUserListener != null) {
            // Removing the listener stops snapshot callbacks from writing into the views of a
            // destroyed layout.
            currentUserListener.remove();
            currentUserListener = null;
        }
        super.onDestroyView();
    }

    private void updateDueDate(int year, int month, int dayOfMonth) {
        // DatePickerDialog months start at zero like Calendar's, so the values pass straight
        // through: picking 5 March sets 5 March at 23:59:59.
        calendar.set(year, month, dayOfMonth, 23, 59, 59);
        binding.dateText.setText(AppHelper.formatCalendar(calendar, "dd MMM yy"));
    }

    private void showDatePicker(Date date, DatePickerDialog.OnDateSetListener listener) {
        // A passed date replaces the calendar's day before the time is normalised; with null the
        // dialog opens on the current due day.
        if (date != null) {
            calendar.setTimeInMillis(date.getTime());
        }
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);

        DatePickerDialog dialog = new DatePickerDialog(activity, listener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Days before today cannot be chosen.
        dialog.getDatePicker().setMinDate(new Date().getTime());
        dialog.show();
    }

    private void updateAssigneeSummary(ArrayList<UserModel> assignees) {
        if(assignees.size()>0) {
            // The summary is the first word of the first user's name plus the count of the others,
            // so a first user "First Last" with two more shows "First + 2"; the photo is the first
            // user's.
            String summary = assignees.get(0).getName().split(" ")[0];
            if (assignees.size() > 1) {
                summary += " + " + (assignees.size() - 1);
            }
            binding.userNameText.setText(summary);
            ImageLoader.loadSmallThumbnail(assignees.get(0).getPhoto_url(), binding.assignedUserImage);
        }
    }
}
