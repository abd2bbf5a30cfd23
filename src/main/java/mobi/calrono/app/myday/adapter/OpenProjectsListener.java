/*
 * Starts ProjectsLandingActivity with no extras when the project section's header is tapped. The
 * intent is built and launched from the holder's item view context.
 */
package mobi.calrono.app.myday.adapter;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectsLandingActivity;

class OpenProjectsListener implements View.OnClickListener {
    final ProjectViewHolder holder;

    OpenProjectsListener(ProjectViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(),
                ProjectsLandingActivity.class));
    }
}
