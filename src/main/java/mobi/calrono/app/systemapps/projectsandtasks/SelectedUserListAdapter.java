/*
 * Shows the currently selected users as small items: first name, profile picture and a remove
 * icon. Its list is the caller's own object, set through setUsers, so a removal here edits that
 * list directly and then tells the listener. While the activity is creating, the current user's
 * own item cannot be removed.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.models.UserModel;

public class SelectedUserListAdapter extends RecyclerView.Adapter<SelectedUserListAdapter.SelectedUserViewHolder> {

    private ArrayList<UserModel> users = new ArrayList<>();
    private SelectedUsersListener listener;

    private UserSelectionActivity activity;

    public SelectedUserListAdapter(UserSelectionActivity createTaskActivity) {
        activity = createTaskActivity;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public SelectedUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_users_list_item, parent, false);
        return new SelectedUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectedUserViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Keeps the reference and does not refresh; the caller has to notify.
     */
    void setUsers(ArrayList<UserModel> selectedUsers) {
        this.users = selectedUsers;
    }

    void setListener(SelectedUsersListener listener) {
        this.listener = listener;
    }

    interface SelectedUsersListener {
        void onUsersUpdated();
    }

    class SelectedUserViewHolder extends RecyclerView.ViewHolder{
        ViewGroup profilePicSection;
        ImageView checkIcon;
        TextView nameView;

        public SelectedUserViewHolder(View itemView) {
            super(itemView);
            profilePicSection=itemView.findViewById(R.id.profilePicSection);
            checkIcon=itemView.findViewById(R.id.check);
            nameView=itemView.findViewById(R.id.name);
            // Caps the name width at 10 ems.
            nameView.setMaxEms(10);

            nameView.setTextColor(activity.theme.primaryTextColor);
            nameView.setTypeface(activity.theme.fontProvider.getTypeface());
        }

        void bind(int pos) {
            UserModel user = users.get(pos);

            // Shows only the first word: "Jane Doe" shows "Jane".
            nameView.setText(user.getName().split(" ")[0]);
            checkIcon.setImageResource(R.drawable.close_filter_user);
            ProjectTaskUtils.bindProfilePic(profilePicSection,user.getDataMap());

            // The click handler finds its user through this tag; notifyDataSetChanged after each
            // removal rebinds every item and refreshes the tags.
            checkIcon.setTag(pos);

            checkIcon.setOnClickListener((view) -> {
                int position=(int)view.getTag();
                UserModel userModel=users.get(position);
                // While creating, the current user cannot be taken off; a toast is shown and the
                // list is left as is.
                if (activity.isCreating&&userModel.getUid().equals(activity.getUserId())){
                    Toast.makeText(activity,"You can't remove yourself",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Removes from the shared list, rebinds everything and then lets the listener
                // react to the new selection.
                users.remove(position);
                notifyDataSetChanged();
                if (listener!=null) listener.onUsersUpdated();
            });
        }
    }
}
