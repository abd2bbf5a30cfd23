/*
 * Opens UserSelectionActivity in create mode to add users to a project. It passes the users
 * already selected and, when an existing project is being edited, that project's user ids; the
 * result returns to the activity's onActivityResult with request code 101.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class AddUsersClickListener implements View.OnClickListener {
    final CreateProjectAdapter.UsersViewHolder owner;

    AddUsersClickListener(CreateProjectAdapter.UsersViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.adapter.activity, UserSelectionActivity.class);
        intent.putExtra("create", true);

        if (owner.adapter.activity.selectedUsers.size() > 0) {
            // The selected user values are copied into an ArrayList so that they can travel as an
            // extra.
            ArrayList<?> alreadySelectedUsers = new ArrayList<>(owner.adapter.activity.selectedUsersById.values());

            intent.putExtra("selectedUsersList", alreadySelectedUsers);
        }

        if (owner.adapter.activity.projectId != null && !owner.adapter.activity.projectId.equals("")) {
            intent.putExtra("projectUsers", owner.adapter.activity.projectUserIds);
        }
        owner.adapter.activity.startActivityForResult(intent, 101);
    }

}
