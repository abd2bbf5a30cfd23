/*
 * Toggles the selection of every user in a UsersSelectionAdapter, which is read from the clicked
 * view's tag, and keeps the activity's selectedUsersById, userIds and userRoles in step. Nothing
 * happens while selectedUsers is empty. The holder's allSelected flag decides the direction and is
 * flipped along with the button label.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.view.View;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mobi.calrono.app.svasa.R;

class SelectAllClickListener implements View.OnClickListener {
    final CreateProjectAdapter.UsersViewHolder owner;

    SelectAllClickListener(CreateProjectAdapter.UsersViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        UsersSelectionAdapter adapter = (UsersSelectionAdapter) v.getTag();

        if (owner.adapter.activity.selectedUsers.size() > 0) {

            // Unselecting skips the current user, whose map entry, id and role stay in place.
            if (owner.allSelected) {
                for (int i = 0; i < adapter.users.size(); i++) {
                    if (owner.adapter.activity.selectedUsersById.containsKey(adapter.users.get(i).getUid())) {
                        if (!owner.adapter.activity.getCurrentUserId().equals(adapter.users.get(i).getUid())) {
                            owner.adapter.activity.selectedUsersById.remove(adapter.users.get(i).getUid());
                            owner.adapter.activity.userIds.remove(adapter.users.get(i).getUid());
                            for (Iterator<?> it = owner.adapter.activity.userRoles.iterator(); it.hasNext(); ) {
                                Object role = it.next();
                                // Role entries are maps, and each one whose userId matches is
                                // removed through the iterator, which avoids a
                                // ConcurrentModificationException.
                                if (role instanceof Map
                                        && adapter.users.get(i).getUid().equals(((Map<?, ?>) role).get("userId"))) {
                                    it.remove();
                                }
                            }
                        }
                    }
                }
                owner.selectAllView.setText(R.string.select_all);
                owner.allSelected = false;
            } else {
                for (int i = 0; i < adapter.users.size(); i++) {
                    // Only users not yet in selectedUsersById are added, so a user who is already
                    // selected gets no second id or role entry.
                    if (!owner.adapter.activity.selectedUsersById.containsKey(adapter.users.get(i).getUid())) {
                        owner.adapter.activity.selectedUsersById.put(adapter.users.get(i).getUid(), adapter.users.get(i));
                        Map<String, Object> projectUser = new HashMap<>();
                        // A newly added user joins with role "user" and present set to true.
                        projectUser.put("role", "user");
                        projectUser.put("present", true);
                        projectUser.put("userId", adapter.users.get(i).getUid());
                        owner.adapter.activity.userIds.add(adapter.users.get(i).getUid());
                        owner.adapter.activity.userRoles.add(projectUser);
                    }
                }
                owner.selectAllView.setText(R.string.unselect_all);
                owner.allSelected = true;
            }

            // Rebinds every row so that it reflects the changed selection.
            adapter.notifyDataSetChanged();
        }
    }
}
