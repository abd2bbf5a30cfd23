/*
 * Shows up to twelve users as selectable tiles and keeps three selection structures in step: a
 * uid-to-user map, a uid list and a list of member maps, each holding a role and a userId.
 * setSelectedData swaps in the caller's own collections, so later taps change them directly.
 * Tapping a tile toggles that user, except the current user, who cannot be removed. The listener
 * is told when the selection becomes empty or reaches the size of the full users list. The role is
 * fixed when a user is added: the current user gets "admin" and everyone else gets "user".
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.models.UserModel;

public class UsersSelectionAdapter extends RecyclerView.Adapter<UsersSelectionAdapter.UserViewHolder> {
    ArrayList<UserModel> users = new ArrayList<>();
    private HashMap<String, UserModel> selectedUsers = new HashMap<>();
    private ArrayList<String> selectedUids = new ArrayList<>();
    private ArrayList<Map<String, Object>> selectedMembers = new ArrayList<>();
    private UserSelectionListener listener;
    private CreateProjectActivity activity;

    UsersSelectionAdapter(CreateProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Caps the rows at 12: with 20 users 12 tiles show, with 5 users all 5 show.
        return users.size() <= 12 ? users.size() : 12;
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_users_list_item, parent, false);
        return new UserViewHolder(view);
    }

    public void setSelectionListener(UserSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference and rebinds every row. The selection collections are left as
     * they are, so uids of users who are no longer listed stay selected.
     */
    void setUsers(ArrayList<UserModel> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    /**
     * The caller's collections are stored by reference, not copied. All three must describe the
     * same selection, because addUser and removeUser update each one separately.
     */
    public void setSelectedData(HashMap<String, UserModel> selectedUsers, ArrayList<String> selectedUids, ArrayList<Map<String, Object>> selectedMembers) {
        this.selectedUsers = selectedUsers;
        this.selectedUids = selectedUids;
        this.selectedMembers = selectedMembers;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever the list is replaced.
        return position;
    }

    interface UserSelectionListener {
        void onSelectionFull();

        void onSelectionEmpty();
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        ViewGroup container;
        ImageView check;
        TextView name;

        UserViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
            setNameTypeface();
            setNameColor();
        }

        private void setNameColor() {
            name.setTextColor(activity.theme.textColor);
        }

        private void setNameTypeface() {
            name.setTypeface(activity.theme.fonts.getBodyTypeface());
        }

        void bind(int position) {
            UserModel user = users.get(position);
            // The check icon is driven by the map rather than by view state, because holders are
            // recycled across users.
            if (selectedUsers.containsKey(user.getUid())) {
                check.setImageResource(R.drawable.radio_checked_vector);
            } else {
                check.setImageResource(R.drawable.radio_unchecked_vector);
            }
            itemView.setOnClickListener(v -> {
                // The current user's tile always refuses the tap, so that user can only enter or
                // leave the selection through setSelectedData.
                if (user.getUid().equals(activity.getUserId())) {
                    Toast.makeText(activity.getApplicationContext(), "You can't remove yourself", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (selectedUsers.containsKey(user.getUid())) {
                    removeUser(user.getUid());
                    check.setImageResource(R.drawable.radio_unchecked_vector);
                    // Emptiness is checked after the removal, so deselecting the only selected
                    // user fires onSelectionEmpty.
                    if (listener != null && selectedUsers.size() == 0) {
                        listener.onSelectionEmpty();
                    }
                } else {
                    addUser(user);
                    check.setImageResource(R.drawable.radio_checked_vector);
                    // This compares against the full users list, not the 12 shown tiles. With 15
                    // users, tapping all 12 visible tiles reaches full only if the other 3 were
                    // already selected.
                    if (listener != null && selectedUsers.size() == users.size()) {
                        listener.onSelectionFull();
                    }

                }
            });
            name.setText(user.getName());
            ProjectTaskUtils.bindProfilePic(container, user.getDataMap());
        }

        private void addUser(UserModel user) {
            selectedUsers.put(user.getUid(), user);
            selectedUids.add(user.getUid());
            Map<String, Object> map = new HashMap<>();
            // Only the current user's entry gets "admin"; every other added user gets "user".
            if (activity.getUserId().equals(user.getUid())) {
                map.put("role", "admin");
            } else {
                map.put("role", "user");
            }
            map.put("userId", user.getUid());
            selectedMembers.add(map);
        }

        private void removeUser(String uid) {
            // Removes only the first member map whose userId matches. ArrayList.remove(Object)
            // below likewise drops only the first equal uid string.
            for (int i = 0; i < selectedMembers.size(); i++) {
                if (uid.equals(selectedMembers.get(i).get("userId"))) {
                    selectedMembers.remove(i);
                    break;
                }
            }
            selectedUsers.remove(uid);
            selectedUids.remove(uid);
        }

        public void initViews(View itemView) {
            container = itemView.findViewById(R.id.profilePicSection);
            check = itemView.findViewById(R.id.check);
            name = itemView.findViewById(R.id.name);

            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
            // The cast above needs GridLayoutManager layout params, which the list gets when it
            // uses a GridLayoutManager. Each tile is a quarter of the screen width, e.g. 1080 px
            // gives 270 px, so four tiles fit per row.
            layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels / 4;
            itemView.setLayoutParams(layoutParams);
        }
    }
}
