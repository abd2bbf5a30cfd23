/*
 * Shows a task's users as rows with name, designation, profile picture and an admin label. For
 * users other than the signed-in one, it offers a menu to call, chat or remove them. The adapter's
 * list can be the activity's full users list or a filtered list passed through setUsers, while
 * removal always rebuilds from activity.users. After confirmation, removing a user updates both
 * lists, redraws the rows, and writes the new assignees list and map with a "user removed"
 * activity record through the activity.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.messaging.DetailedConversation;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskUtils;
import mobi.calrono.app.systemapps.projectsandtasks.models.UserModel;
import mobi.calrono.app.util.PopupMenuHelper;

import org.json.JSONObject;

public class TaskUsersRolesAdapter extends RecyclerView.Adapter<TaskUsersRolesAdapter.UserViewHolder> {

    private TaskUsersRolesActivity activity;
    /**
     * This is the list currently shown. setUsers swaps the reference, so it can be the same object
     * as activity.users.
     */
    private ArrayList<UserModel> users;

    TaskUsersRolesAdapter(TaskUsersRolesActivity activity, ArrayList<UserModel> users) {
        this.activity = activity;
        this.users = users;
    }

    @Override
    public int getItemCount() {
        return this.users.size();
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_user_roles_list_item, parent, false);
        return new UserViewHolder(view);
    }

    /**
     * Rebuilds assignees and assigneesMap from every user of the task except uid, in list order
     * (the activity's full list, not the search-filtered rows), then writes both along with a
     * "user removed" activity entry. The write is sent even if uid is not in the list.
     */
    private void removeUser(String uid) {
        ArrayList<String> assignees = new ArrayList<>();
        Map<String, Object> assigneesMap = new HashMap<>();
        UserModel user = null;
        for (UserModel userModel : activity.users) {
            if (!uid.equals(userModel.getUid())) {
                assignees.add(userModel.getUid());
                assigneesMap.put(userModel.getUid(), true);
            } else {
                user = userModel;
            }
        }
        // When this.users is the same list as activity.users, the second remove finds nothing and
        // changes nothing. Rows are redrawn only when the user was found.
        if (user != null) {
            activity.users.remove(user);
            this.users.remove(user);
            notifyDataSetChanged();
        }
        HashMap<String, Object> extraInfo = new HashMap<>();
        // The removed uid goes into the activity record under the "extraInfo" key.
        extraInfo.put("extraInfo", uid);
        Map<String, Object> activityData = activity.buildActivityData("user", "removed", extraInfo,
                "task", activity.projectId,  activity.taskId);
        activity.updateActivity(activityData, "tasks/", activity.taskId, "assignees",
                assignees, "assigneesMap", assigneesMap);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        holder.bind(position);
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText, designationText, roleText;
        private ViewGroup profilePicSection;
        private ImageView moreButton;
        /**
         * Holds the user from the most recent bind; menu actions and removal read it when they
         * run.
         */
        private UserModel user;

        UserViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.userName);
            profilePicSection = itemView.findViewById(R.id.profile_pic_section);
            designationText = itemView.findViewById(R.id.userDesignation);
            roleText = itemView.findViewById(R.id.userRole);
            moreButton = itemView.findViewById(R.id.more);
            applyTextColors();
            applyTypefaces();
        }

        private void applyTextColors() {
            nameText.setTextColor(activity.theme.titleColor);
            designationText.setTextColor(activity.theme.subtitleColor);
            roleText.setTextColor(activity.theme.roleColor);
        }

        private void applyTypefaces() {
            nameText.setTypeface(activity.theme.typefaces.getTitleTypeface());
            designationText.setTypeface(activity.theme.typefaces.getBodyTypeface());
            roleText.setTypeface(activity.theme.typefaces.getBodyTypeface());
        }

        public void bind(int position) {
            user = users.get(position);
            nameText.setText(user.getName());
            // Only the "admin" role, in any letter case, is shown, capitalized. Any other role
            // leaves the text empty.
            if ("admin".equalsIgnoreCase(user.role)) {
                roleText.setText(FeedUtils.capitalize(user.role));
            } else {
                roleText.setText("");
            }
            ProjectTaskUtils.bindProfilePic(profilePicSection, user.getDataMap());
            designationText.setText(ProjectTaskUtils.joinNames(user.getDesignations()));
            // The row view is tagged with the user's uid.
            itemView.setTag(user.getUid());

            // Visibility and the click listener are reset on every bind because holders are
            // recycled; without this, a row could keep the previous user's hidden button or
            // listener. The signed-in user's row hides the button but keeps its space. Other rows
            // get a menu only when the activity is editable.
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(null);
            if (user.getUid().equals(activity.getUserId()))
                moreButton.setVisibility(View.INVISIBLE);
            else if (activity.isEditable)
                moreButton.setOnClickListener((v) -> {
                    String role = (String) v.getTag();
                    // The menu receives the role text currently shown in the row and the position
                    // captured at bind time.
                    showRoleMenu(moreButton, roleText.getText().toString(), position);
                });
        }

        /**
         * Does nothing for the signed-in user when activity.userRole is 3. The watcher, admin and
         * user items are hidden and the remove item is retitled. Selections go to
         * onRoleMenuItemSelected.
         */
        private void showRoleMenu(View v, String currentRole, int position) {
            if (user.getUid().equals(activity.getUserId()) && (activity.userRole == 3))
                return;
            PopupMenu menu = new PopupMenuHelper(activity, v).showPopupMenu();
            menu.getMenuInflater().inflate(R.menu.projects_user_role_menu, menu.getMenu());
            menu.getMenu().findItem(R.id.watcher).setVisible(false);
            menu.getMenu().findItem(R.id.admin).setVisible(false);
            menu.getMenu().findItem(R.id.user).setVisible(false);
            menu.getMenu().findItem(R.id.removeUser).setTitle(R.string.remove);
            menu.setOnMenuItemClickListener((MenuItem item) -> {
                onRoleMenuItemSelected(item, currentRole, position);
                // After any selection, the role text shows the chosen item's title, whatever the
                // item did.
                roleText.setText(item.getTitle());
                return true;
            });

            menu.show();
        }

        /**
         * Call opens the dialer with the user's phone number, and chat opens a conversation with
         * the user's data. Remove asks for confirmation before calling removeUser. Other item ids
         * do nothing.
         */
        private void onRoleMenuItemSelected(MenuItem item, String currentRole, int position) {
            switch (item.getItemId()) {
                case R.id.call:
                    dialPhone(user.getPhone_number());
                    break;
                case R.id.chat:
                    openConversation(user.getDataJson());
                    break;
                case R.id.removeUser:
                    AppHelper.buildDialog(activity,
                            R.string.dialog_are_you_sure_to_remove,
                            R.string.yes,
                            R.string.no,
                            (dialog, which) -> {
                                removeUser(user.getUid());
                                dialog.dismiss();
                            },
                            (dialog, which) -> dialog.dismiss(),
                            true).show();
                    break;
            }
        }

    }

    /**
     * ACTION_DIAL only fills the number into the dialer; the user still places the call.
     */
    private void dialPhone(String phone) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + phone));
        activity.startActivity(callIntent);
    }

    /**
     * The user JSON is passed as a string extra, together with a fixed entry-point value.
     */
    private void openConversation(JSONObject user) {
        Intent intent = new Intent(activity, DetailedConversation.class);
        intent.putExtra("user", user.toString());
        intent.putExtra("conversation_page_entry_point", "entry_point_select_user");
        activity.startActivity(intent);
    }

    /**
     * Keeps the given list by reference and redraws every row.
     */
    void setUsers(ArrayList<UserModel> users) {
        this.users = users;
        notifyDataSetChanged();
    }
}
