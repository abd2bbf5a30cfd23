/*
 * A checkable user list for UserSelectionActivity: users is what is shown (possibly a search
 * result) and selectedUsers is the selection. Rows are matched to the selection by uid, not by
 * position or object, so checks survive filtering and rebuilt lists. Checking a row sets the
 * user's role to "user", adds the user and calls onUserSelected. Unchecking removes the first
 * entry with that uid and calls onUserDeselected. Both lists are the caller's objects, so
 * selection changes appear in the caller's list.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.models.UserModel;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder> {

    private ArrayList<UserModel> users = new ArrayList<>();
    private ArrayList<UserModel> selectedUsers = new ArrayList<>();

    private UserAdapterListener listener;

    private UserSelectionActivity activity;

    public UserListAdapter(UserSelectionActivity createTaskActivity) {
        activity = createTaskActivity;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.users_check_list_item, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Does not refresh; SearchTextWatcher calls notifyDataSetChanged after setting.
     */
    void setUsers(ArrayList<UserModel> users) {
        this.users = users;
    }

    /**
     * Held by reference; checking and unchecking rows add to and remove from this same list.
     */
    void setSelectedUsers(ArrayList<UserModel> selectedUsers) {
        this.selectedUsers = selectedUsers;
    }

    void setListener(UserAdapterListener listener) {
        this.listener = listener;
    }

    interface UserAdapterListener {
        void onUserSelected();

        void onUserDeselected();
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        ImageView infoIcon;
        LinearLayout profileSection;
        ImageView profilePic;
        TextView nameView, secondNameView, timeView, defaultText;

        /**
         * Given to each user when checked, replacing any role the model already had.
         */
        String defaultRole = "user";

        public UserViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.check);
            infoIcon = itemView.findViewById(R.id.info);
            profileSection = itemView.findViewById(R.id.profileSec);
            profilePic = itemView.findViewById(R.id.profilePic);
            nameView = itemView.findViewById(R.id.tvName);
            secondNameView = itemView.findViewById(R.id.tvSecondName);
            timeView = itemView.findViewById(R.id.tvTime);
            defaultText = itemView.findViewById(R.id.defText);

            applyTypefaces();
            applyTextColors();
        }

        /**
         * Linear scan by uid, run on every bind.
         */
        private boolean isSelected(UserModel user) {
            boolean selected = false;
            for (int i = 0; i < selectedUsers.size(); i++) {
                UserModel selUser = selectedUsers.get(i);
                if (user.getUid().equals(selUser.getUid())) {
                    selected = true;
                    break;
                }
            }
            return selected;
        }

        private void applyTextColors() {
            nameView.setTextColor(activity.theme.primaryTextColor);
            secondNameView.setTextColor(activity.theme.secondaryTextColor);
        }

        private void applyTypefaces() {
            nameView.setTypeface(activity.theme.fontProvider.getTypeface());
            secondNameView.setTypeface(activity.theme.fontProvider.getTypeface());
            defaultText.setTypeface(activity.theme.fontProvider.getTypeface());
        }

        void bind(int pos) {
            final UserModel user = users.get(pos);

            nameView.setText(user.getName());
            ArrayList<String> designations=user.getDesignations();
            // Several designations use a plural string with the first one and a count of the rest:
            // ["Lead","Dev","QA"] passes quantity 2 with "Lead" and 2. A single designation is
            // shown alone. With none, the text is cleared so a recycled row shows no stale text.
            if (designations!=null&&designations.size()>0){
                if (designations.size()>1){
                    String designationString=itemView.getContext().getResources().getQuantityString(R.plurals.designations_text,
                            designations.size()-1,designations.get(0),designations.size()-1);
                    secondNameView.setText(designationString);
                }else {
                    secondNameView.setText(designations.get(0));
                }
            }else{
                secondNameView.setText("");
            }

            ProjectTaskUtils.bindProfilePic(profileSection, user.getDataMap());

            checkBox.setTag(pos);
            // Detached before the check state is restored; otherwise restoring a recycled row
            // would fire the previous user's listener and change the selection.
            checkBox.setOnCheckedChangeListener(null);

            if (isSelected(user)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            itemView.setTag(pos);
            // Tapping the row toggles the box, which goes through the change listener below.
            itemView.setOnClickListener((view) -> checkBox.setChecked(!checkBox.isChecked()));

            checkBox.setOnCheckedChangeListener((compoundButton, checked) -> {
                // While creating, any toggle of the current user's row ends checked, with a toast
                // and no change to selectedUsers.
                if (activity.isCreating&&user.getUid().equals(activity.getUserId())){
                    Toast.makeText(activity,"You can't remove yourself",Toast.LENGTH_SHORT).show();
                    checkBox.setChecked(true);
                    return;
                }
                int selectedPosition = (int) compoundButton.getTag();
                if (checked) {
                    // Sets the role on the shared model, so the same object in users carries it
                    // too.
                    user.role = defaultRole;
                    addSelected(user);
                    if (listener != null) listener.onUserSelected();
                } else {
                    //remove selected user
                    removeSelected(user.getUid());
                    if (listener != null) listener.onUserDeselected();
                }
            });
        }

        /**
         * Removes only the first entry with this uid.
         */
        private void removeSelected(String uid) {
            for (int i = 0; i < selectedUsers.size(); i++) {
                UserModel selUser = selectedUsers.get(i);
                if (uid.equals(selUser.getUid())) {
                    selectedUsers.remove(i);
                    break;
                }
            }
        }

        private void addSelected(UserModel user) {
            for (int i = 0; i < selectedUsers.size(); i++) {
                UserModel selUser = selectedUsers.get(i);
                if (user.getUid().equals(selUser.getUid())) {
                    break;
                }
            }
            selectedUsers.add(user);
        }
    }

}
