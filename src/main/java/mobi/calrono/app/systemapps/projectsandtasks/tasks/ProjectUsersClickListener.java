/*
 * On each click, opens a new CreateTaskFragment dialog through the owning TaskListFragment's
 * activity fragment manager. The dialog gets arguments only when the owner has a project id.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import android.os.Bundle;
import android.view.View;

import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectsDetailActivity;

class ProjectUsersClickListener implements View.OnClickListener {

    final TaskListFragment owner;

    ProjectUsersClickListener(TaskListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        CreateTaskFragment fragment = new CreateTaskFragment();
        // A non-null projectId requires owner.activity to be a ProjectsDetailActivity, because its
        // project supplies the users and roles. With no project id, the dialog opens with no
        // arguments.
        if(owner.projectId != null){
            Bundle bundle = new Bundle();
            bundle.putString("projectId", owner.projectId);
            bundle.putSerializable("projectUsers", ((ProjectsDetailActivity) owner.activity).project.getUsers());
            bundle.putSerializable("projectUserRoles", ((ProjectsDetailActivity) owner.activity).project.getUsersRole());
            fragment.setArguments(bundle);
        }
        fragment.show(owner.activity.getSupportFragmentManager(), fragment.getTag());
    }

}
