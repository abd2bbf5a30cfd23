/*
 * Binds one member row of a project or task and its actions. bind stores the user and roleCode and
 * fills in the name, role label and designation summary. It shows the avatar action only for users
 * other than the current one; tapping that action opens a popup to call, chat, remove the user or
 * change their role. Role changes and removals cast the activity to ProjectsDetailActivity and
 * write the project document, related task documents and an activity log entry in one Firestore
 * WriteBatch, which is committed only after a query over the project's tasks completes. On project
 * screens the whole row opens ProjectsLandingActivity for the user id kept in the view tag.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.databinding.AssignedUsersListItemBinding;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.messaging.DetailedConversation;
import mobi.calrono.app.systemapps.projectsandtasks.models.UserModel;
import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectsDetailActivity;
import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectsLandingActivity;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.viewmodel.TaskModel;
import mobi.calrono.app.util.PopupMenuHelper;
import mobi.calrono.appsv2.tabfonts.RobotoTypefaces;

import org.json.JSONObject;

/**
 * ViewHolder class for User list
 */
class UserViewHolder extends RecyclerView.ViewHolder {

    private TextView nameText;
    private AssignedUsersListItemBinding binding;
    private UserModel user;
    private TextView secondNameText;
    private TextView dateText;
    private TextView tripsText;
    /**
     * When true, the row opens the user's landing screen and the popup never offers role changes
     * or removal.
     */
    private boolean isProjectScreen;
    private ProjectsAndTasksBaseActivity activity;
    /**
     * Notified once removal is confirmed, before any Firestore work starts.
     */
    private UserRemovalListener removalListener;
    /**
     * Stays -1 until bind. showRoleMenu keeps role choices only for 0, hides them for any other
     * value, and opens no menu at all for 3 on the current user's own row.
     */
    private int roleCode = -1;
    private ViewGroup profileSection;

    UserViewHolder(AssignedUsersListItemBinding binding, ProjectsAndTasksBaseActivity activity,
                   boolean isProjectScreen, UserRemovalListener listener) {
        super(binding.getRoot());
        this.binding = binding;
        this.activity = activity;
        this.isProjectScreen = isProjectScreen;
        this.removalListener = listener;
        // Name, subtitle and profile views come from the binding's indicator layer; date and trips
        // views come from its background layer.
        nameText = this.binding.indicator.findViewById(R.id.tvName);
        secondNameText = this.binding.indicator.findViewById(R.id.tvSecondName);
        profileSection = this.binding.indicator.findViewById(R.id.profileSection);
        dateText = this.binding.background.findViewById(R.id.dateTxt);
        tripsText = this.binding.background.findViewById(R.id.totalTripsTxt);
        // Must follow the lookups above, since both methods style those fields.
        applyTypefaces();
        applyTextColors();
        if (isProjectScreen) {
            // Reads the user id from the root tag that bind sets, so it follows whichever user the
            // recycled row currently shows.
            this.binding.getRoot().setOnClickListener(view -> {
                Intent intent = new Intent(activity, ProjectsLandingActivity.class);
                intent.putExtra("userId", (String) view.getTag());
                intent.putExtra("viewType", 2);
                activity.startActivity(intent);
            });
        }

    }

    /**
     * Builds a {role, userId} map for the new role, swaps it into the project's usersRole list,
     * and queues the project update plus a log entry. The query callback then adds the same list
     * to matching tasks and commits.
     */
    private void changeRole(String newRole) {
        String uid = user.getUid();
        Map<String, Object> usersRoleMap = new HashMap<String, Object>();
        usersRoleMap.put("role", newRole);
        usersRoleMap.put("userId", uid);
        ArrayList<String> projectUsersList = new ArrayList<>(((ProjectsDetailActivity) activity).project.getUsers());
        ArrayList<Map<String, Object>> projectUsersRoleList =
                ((ProjectsDetailActivity) activity).project.getUsersRole();
        projectUsersList.remove(uid);
        // Replaces only the first entry whose userId matches; if none matches, the list is written
        // unchanged. For example, [{userId:a, role:user}] with admin becomes [{role:admin,
        // userId:a}].
        for (int i = 0; i < projectUsersRoleList.size(); i++) {
            Map<String, Object> map = projectUsersRoleList.get(i);
            if (uid.equals(map.get("userId"))) {
                projectUsersRoleList.set(i, usersRoleMap);
                break;
            }
        }
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        WriteBatch batch = db.batch();
        batch.update(db.document(ProjectTaskUtils.getActivityBasePath() + "projects/" + ((ProjectsDetailActivity)
                activity).project.docId), "usersRole", projectUsersRoleList);
        Map<String, Object> otherInfo = new HashMap<String, Object>();
        // user.role still holds the old role here, so the log records a change such as user to
        // admin.
        otherInfo.put("oldValue", user.role);
        otherInfo.put("newValue", newRole);
        otherInfo.put("extraInfo", user.getUid());
        Map<String, Object> postMap = activity.
                buildActivityData("usersRole", "updated", otherInfo, "project",
                        ((ProjectsDetailActivity) activity).project.docId, null);
        batch.set(db.collection(ProjectTaskUtils.getActivityBasePath() + "activities/").document(), postMap);
        // The batch is committed only inside the query callback, after the matching task documents
        // get the same usersRole list. If task.isSuccessful() is false, nothing is committed and only
        // update_failed is shown.
        db.collection(ProjectTaskUtils.getActivityBasePath() + "tasks/").whereEqualTo("deleted", false).
                whereEqualTo("projectId", ((ProjectsDetailActivity) activity).project.docId).
                whereArrayContains("users", activity.getCurrentUserId()).get().
                addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            QuerySnapshot querySnapshot = task.getResult();
                            // With no matching tasks, the batch holds only the project update and
                            // the log entry.
                            if (querySnapshot.isEmpty()) {
                                commitBatch(batch);
                            } else {
                                // Matches only tasks that are not deleted, belong to this project
                                // and list the current user (not the changed user) in users; each
                                // gets the same usersRole list.
                                for (DocumentSnapshot document : querySnapshot.getDocuments()) {
                                    String taskId = document.getId();
                                    batch.update(db.document(ProjectTaskUtils.getActivityBasePath() + "tasks/" + taskId),
                                            "usersRole", projectUsersRoleList);
                                }
                                commitBatch(batch);
                            }
                        } else {
                            Toast.makeText(activity, R.string.update_failed,
                                    Toast.LENGTH_SHORT).
                                    show();
                        }
                    }
                });
    }

    private void applyTextColors() {
        // The name and date use the theme's primary colour and the subtitle its secondary colour.
        this.nameText.setTextColor(activity.theme.primaryTextColor);
        this.secondNameText.setTextColor(activity.theme.secondaryTextColor);
        this.dateText.setTextColor(activity.theme.primaryTextColor);
        // bind later sets tripsText to the reddish colour, overriding this.
        this.tripsText.setTextColor(activity.theme.primaryTextColor);
        this.binding.label.setTextColor(activity.theme.primaryTextColor);
    }

    private void applyTypefaces() {
        RobotoTypefaces fontTypes = activity.theme.typefaces;
        // The name and role label get the title face; the subtitle, date and trips get the body
        // face.
        this.nameText.setTypeface(fontTypes.getTitleTypeface());
        this.secondNameText.setTypeface(fontTypes.getBodyTypeface());
        this.dateText.setTypeface(fontTypes.getBodyTypeface());
        this.tripsText.setTypeface(fontTypes.getBodyTypeface());
        this.binding.label.setTypeface(fontTypes.getTitleTypeface());
    }

    /**
     * Loads every task of the project, deleted ones included, and computes the project's users and
     * usersRole without userId. With no tasks it writes only the project lists. Otherwise it
     * refuses if any task assigns the user, and if none does, commits the updates for all tasks
     * together with a log entry and the project lists.
     */
    private void removeUser(String userId) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection(ProjectTaskUtils.getActivityBasePath() + "tasks/").
                whereEqualTo("projectId", ((ProjectsDetailActivity) activity).project.docId).get().
                addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        // Works on copies made with new ArrayList, so the removals below leave the
                        // project's own lists as they are.
                        ArrayList<String> users = new ArrayList<>(((ProjectsDetailActivity) activity).project.getUsers());
                        ArrayList<Map<String, Object>> usersRole =
                                new ArrayList<>(((ProjectsDetailActivity) activity).project.getUsersRole());
                        users.remove(userId);
                        // Drops only the first usersRole entry for the user.
                        for (int i = 0; i < usersRole.size(); i++) {
                            Map<String, Object> map = usersRole.get(i);
                            if (userId.equals(map.get("userId"))) {
                                usersRole.remove(i);
                                break;
                            }
                        }
                        if (task.isSuccessful()) {
                            QuerySnapshot querySnapshot = task.getResult();
                            // A null or empty result writes no log entry; commitProjectUsers
                            // starts its own batch.
                            if (querySnapshot == null || querySnapshot.size() <= 0) {
                                commitProjectUsers(users, usersRole, null);
                            } else {
                                boolean canRemove = true;
                                WriteBatch batch = db.batch();
                                Map<String, Object> otherInfo = new HashMap<>();
                                otherInfo.put("extraInfo", userId);
                                Map<String, Object> postMap = activity.
                                        buildActivityData("user", "removed",
                                                otherInfo, "project", ((ProjectsDetailActivity) activity).project.docId, null);
                                batch.set(db.collection(ProjectTaskUtils.getActivityBasePath() + "activities/").document(), postMap);
                                // If an assigned task is found part way through, updates already
                                // queued for earlier tasks are dropped with the batch, because it
                                // is never committed.
                                for (DocumentSnapshot document : querySnapshot) {
                                    TaskModel model = document.toObject(TaskModel.class);
                                    // a user still assigned to a task can't be removed from the project
                                    if (model != null && model.getAssignees().contains(userId)) {
                                        canRemove = false;
                                        break;
                                    }
                                    batch.update(db.document(ProjectTaskUtils.getActivityBasePath() + "tasks/" + document.getId()), "users", users);
                                    batch.update(db.document(ProjectTaskUtils.getActivityBasePath() + "tasks/" + document.getId()), "usersRole", usersRole);
                                }
                                if (canRemove) {
                                    commitProjectUsers(users, usersRole, batch);
                                } else {
                                    Toast.makeText(activity, "User is present under 1 or more tasks and can't " +
                                            "be removed directly from the project", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(activity, "User removal failed",
                                    Toast.LENGTH_SHORT).
                                    show();
                        }
                    }
                });
    }

    private void showRoleMenu(View v) {
        // Both conditions must hold: another user's row with code 3, or the own row with another
        // code, still opens the menu.
        if (user.getUid().equals(activity.getCurrentUserId()) && roleCode == 3) {
            return; // user trying to select self
        }
        final PopupMenu popup = new PopupMenuHelper(activity, v).
                showPopupMenu();
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.projects_user_role_menu, popup.getMenu());
        // Project screens hide all role options and remove, whatever roleCode is.
        if (isProjectScreen) {
            hideRoleOptions(popup);
        } else {
            // With code 0 only the user's current role is hidden, so an admin is offered user and
            // watcher. Any role other than admin or user counts as watcher. Remove stays visible.
            if (roleCode == 0) {
                if (user.role.equals("admin")) {
                    popup.getMenu().findItem(R.id.admin).setVisible(false);
                } else if (user.role.equals("user")) {
                    popup.getMenu().findItem(R.id.user).setVisible(false);
                } else {
                    popup.getMenu().findItem(R.id.watcher).setVisible(false);
                }
            } else {
                hideRoleOptions(popup);
            }
        }
        popup.setOnMenuItemClickListener(item -> {
            // Maps every clicked item to a role, but only the default branch of
            // onRoleMenuItemSelected uses it.
            final String menuItemTitle = roleForMenuItem(item.getItemId());
            onRoleMenuItemSelected(item, menuItemTitle);
            return true;
        });
        popup.show();
    }

    private void setActionVisibility(int vis) {
        binding.avatarImage.setVisibility(vis);
    }

    private void openConversation(JSONObject obj) {
        Intent intent = new Intent(activity,DetailedConversation.class);
        intent.putExtra("user",obj.toString());
        intent.putExtra("conversation_page_entry_point","entry_point_select_user");
        activity.startActivity(intent);
    }

    /**
     * Hides the three role entries and remove; every other menu item stays visible.
     */
    private void hideRoleOptions(PopupMenu popup) {
        popup.getMenu().findItem(R.id.admin).setVisible(false);
        popup.getMenu().findItem(R.id.user).setVisible(false);
        popup.getMenu().findItem(R.id.watcher).setVisible(false);
        popup.getMenu().findItem(R.id.removeUser).setVisible(false);
    }

    /**
     * Call, chat and remove act directly; any other item id, the three roles included, goes to
     * changeRole.
     */
    private void onRoleMenuItemSelected(MenuItem item, String userRole) {
        switch (item.getItemId()) {
            case R.id.call:
                dialPhone(user.getPhone_number());
                break;
            case R.id.chat:
                openConversation(user.getDataJson());
                break;
            case R.id.removeUser:
                // The listener fires before removeUser begins its query, so it runs even when the
                // removal is later refused or fails.
                AppHelper.buildDialogWithTitle(activity, activity.
                        getString(R.string.dialog_are_you_sure_to_remove_user, user.getName()),
                        R.string.remove, R.string.cancel, (dialog, id) -> {
                            removalListener.onUserRemoved();
                            removeUser(user.getUid());
                            dialog.dismiss();
                        }, (dialog, id) -> dialog.dismiss(), true).show();
                break;
            default:
                changeRole(userRole);
                break;
        }
    }

    /**
     * Reuses the caller's batch so task updates and the log entry commit together with the
     * project's users and usersRole, or starts a new batch when it is null. A failure shows a
     * toast; success does nothing visible.
     */
    private void commitProjectUsers(ArrayList<String> users, ArrayList<Map<String, Object>> usersRole, WriteBatch batch) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        if (batch == null) {
            batch = db.batch();
        }
        batch.update(db.document(ProjectTaskUtils.getActivityBasePath() + "projects/" + ((ProjectsDetailActivity)
                activity).project.docId), "users", users);
        batch.update(db.document(ProjectTaskUtils.getActivityBasePath() + "projects/" + ((ProjectsDetailActivity)
                activity).project.docId), "usersRole", usersRole);
        batch.commit().
                addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> v) {
                        if (!v.isSuccessful()) {
                            Toast.makeText(activity, "Batch write unsuccessful",
                                    Toast.LENGTH_SHORT).
                                    show();
                        }
                    }
                });
    }

    /**
     * When v.isSuccessful() is false, update_failed is shown; otherwise nothing happens.
     */
    private void commitBatch(WriteBatch batch) {
        batch.commit().
                addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> v) {
                        if (!v.isSuccessful()) {
                            Toast.makeText(activity, R.string.update_failed,
                                    Toast.LENGTH_SHORT).
                                    show();
                        }
                    }
                });
    }

    /**
     * Can run many times on one recycled holder; each call overwrites every field it sets, so no
     * earlier user's data is left behind.
     */
    public void bind(UserModel userModel, int roleCode) {
        user = userModel;
        // The uid tag feeds the project-screen row click set up in the constructor.
        binding.getRoot().setTag(user.getUid());
        this.roleCode = roleCode;
        if (userModel != null) {
            nameText.setText(userModel.getName());
            binding.label.setText(userModel.role);
            // Several designations show the first one plus a count of the rest: three give the
            // plural form for 2, filled with the first name and 2. One shows it as is; none or
            // null clears the text.
            ArrayList<String> designations = userModel.getDesignations();
            if (designations != null && designations.size() > 0) {
                if (designations.size() > 1) {
                    secondNameText.setText(itemView.getContext().getResources().
                            getQuantityString(R.plurals.designations_text, designations.size() - 1,
                                    designations.get(0), designations.size() - 1));
                } else {
                    secondNameText.setText(designations.get(0));
                }
            } else {
                secondNameText.setText("");
            }
            tripsText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.reddish));
            ProjectTaskUtils.bindProfilePic(profileSection, userModel.getDataMap());
            // The current user's own row hides the avatar action; INVISIBLE keeps its space so
            // rows stay aligned. Other rows get the shared clickListener.
            if (activity != null && userModel.getUid().equals(activity.getCurrentUserId())) {
                setActionVisibility(View.INVISIBLE);
            } else {
                setActionVisibility(View.VISIBLE);
                binding.avatarImage.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * One listener for all binds; it reads user and roleCode when clicked, so it acts on the most
     * recently bound user.
     */
    private View.OnClickListener clickListener = v -> showRoleMenu(v);

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so it needs no call permission.
     */
    private void dialPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        activity.startActivity(intent);
    }

    /**
     * default comes before case user, so any unknown id also maps to user.
     */
    private String roleForMenuItem(int itemId) {
        switch (itemId) {
            case R.id.admin:
                return "admin";
            case R.id.watcher:
                return "watcher";
            default:
            case R.id.user:
                return "user";
        }
    }

    /**
     * Implemented by the list owner to react as soon as removal is confirmed.
     */
    public interface UserRemovalListener {
        void onUserRemoved();
    }
}
