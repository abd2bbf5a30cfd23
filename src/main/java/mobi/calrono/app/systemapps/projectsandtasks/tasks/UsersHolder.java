/*
 * Shows a task's members as one row: the owner's name, a count of other members and a button that
 * opens the roles editor. bind stores the member list and edit flag, and the button passes them,
 * with the task and project ids and the project's members, to TaskUsersRolesActivity.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskUtils;
import mobi.calrono.app.systemapps.projectsandtasks.models.UserModel;
import mobi.calrono.app.systemapps.projectsandtasks.projects.viewmodel.ProjectModel;

public class UsersHolder extends BaseDetailHolder {

    private TextView ownerText;
    private Button changeOwnerButton;
    private TextView othersCountText;
    private ViewGroup profileSection;
    /**
     * The initializer runs after the super constructor, so it sets false after bindViews; bind
     * sets the real value.
     */
    private boolean editable = false;
    private ArrayList<UserModel> users;
    /**
     * The button's layout text, saved so bind can restore it after showing the add-members label.
     */
    private CharSequence changeOwnerLabel;

    public UsersHolder(TaskDetailActivity activity, View itemView) {
        super(itemView, activity);
        // Called after super because bindViews, run from the super constructor, finds the button.
        setupListeners();
    }

    private void setupListeners() {
        changeOwnerButton.setOnClickListener(view -> openRolesEditor());
    }

    private void openRolesEditor() {
        // Opens also when no user is bound, so the first member can be added.
        Intent intent = new Intent(activity, TaskUsersRolesActivity.class);
        intent.putExtra("taskName", activity.task.getName());
        intent.putExtra("isTask", true);
        // An empty list is sent when no members are bound.
        intent.putExtra("users", users != null ? users : new ArrayList<UserModel>());
        ProjectModel project = activity.task.project;
        // Project members are added only when the task has a loaded project.
        if (project != null)
            intent.putExtra("projectUsers", project.getUsers());
        intent.putExtra("tid", activity.taskId);
        intent.putExtra("pid", activity.task.getProjectId());
        // The editor receives the edit flag from the last bind.
        intent.putExtra("isEditable", editable);
        activity.startActivity(intent);
    }

    @Override
    void bindViews(View v) {
        ownerText = (TextView) itemView.findViewById(R.id.ownerTxt);
        changeOwnerButton = (Button) itemView.findViewById(R.id.changeOwner);
        changeOwnerLabel = changeOwnerButton.getText();
        profileSection = (ViewGroup) itemView.findViewById(R.id.profileSec);
        othersCountText = (TextView) itemView.findViewById(R.id.othersCount);
    }

    @Override
    protected void applyTheme() {
        ownerText.setTextColor(activity.theme.headerColor);
        changeOwnerButton.setTextColor(activity.theme.buttonColor);
        othersCountText.setTextColor(activity.theme.textColor);

        ownerText.setTypeface(activity.theme.typefaces.getBold());
        changeOwnerButton.setTypeface(activity.theme.typefaces.getBold());
        othersCountText.setTypeface(activity.theme.typefaces.regular());
    }

    void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    void bindDataBinding(ViewDataBinding viewDataBinding) {
    }

    @Override
    void bind(DetailItem detailItem, boolean editable) {
        setEditable(editable);
        users = (ArrayList<UserModel>) detailItem.getValue();
        // With members, the shown user is the first admin, or the first user if none; the others
        // count is size minus one, so 4 members gives 3.
        if (users != null && users.size() > 0) {
            changeOwnerButton.setText(changeOwnerLabel);
            UserModel user = users.get(0);
            if (users.size() > 1) {
                user = findAdmin(user);
                othersCountText.setText(activity.getResources().getQuantityString(R.plurals.other_txt, users.size() - 1, users.size() - 1));
            } else {
                othersCountText.setText("");
            }
            // Names come from the chosen user's data map.
            ProjectTaskUtils.bindUserNames(profileSection, user.getDataMap());
        } else {
            // No members: the button invites adding members instead.
            changeOwnerButton.setText(R.string.add_members);
        }
    }

    private UserModel findAdmin(UserModel user) {
        // Returns the first user whose role is "admin", or the given user when there is none.
        for (int i = 0; i < users.size(); i++) {
            if ("admin".equals(users.get(i).role)) {
                user = users.get(i);
                break;
            }
        }
        return user;
    }
}
