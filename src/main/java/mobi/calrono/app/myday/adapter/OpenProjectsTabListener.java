/*
 * Starts ProjectsLandingActivity from the tasks section, adding the int extra page set to 1. The
 * project header listener sends no page at all.
 */
package mobi.calrono.app.myday.adapter;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectsLandingActivity;

class OpenProjectsTabListener implements View.OnClickListener {
    final TasksViewHolder holder;

    OpenProjectsTabListener(TasksViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), ProjectsLandingActivity.class)
                .putExtra("page", 1));
    }
}
