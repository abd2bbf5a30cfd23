/*
 * Lists assigned users with UserViewHolder rows and passes one role to every row's bind. A holder
 * reports a removal through onUserRemoved, which shows a "removing user" dialog. The next bind,
 * typically after setUsers refreshes the list, dismisses that dialog.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.databinding.AssignedUsersListItemBinding;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.models.UserModel;

public class TaskListAdapter extends RecyclerView.Adapter<UserViewHolder> implements UserViewHolder.UserRemovalListener{

    private ArrayList<UserModel> users = new ArrayList<>();
    private ProjectsAndTasksBaseActivity activity;
    private int role = -1;
    private boolean removing;
    private boolean managerView = false;
    private AlertDialog dialog;

    TaskListAdapter(ProjectsAndTasksBaseActivity activity, boolean managerView) {
        this.activity = activity;
        this.managerView = managerView;
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        // Any rebind closes the removal dialog, so pushing the updated list ends the progress
        // state.
        removing = false;
        if (dialog != null && dialog.isShowing()) dialog.dismiss();

        holder.bind(users.get(position), role);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AssignedUsersListItemBinding binding = AssignedUsersListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        // A dialog is built for each new holder and replaces the field, so onUserRemoved shows the
        // most recently built one.
        dialog = AppHelper.buildDialog(activity, R.string.removing_user, 0, 0, null, null, false);
        return new UserViewHolder(binding, activity, managerView, this);
    }

    /**
     * Keeps the caller's list object and applies the role to every row, then rebinds everything.
     */
    public void setUsers(ArrayList<UserModel> users, int role) {
        this.users = users;
        this.role = role;
        notifyDataSetChanged();
    }

    @Override
    public void onUserRemoved() {
        removing = true;
        dialog.show();
    }
}
