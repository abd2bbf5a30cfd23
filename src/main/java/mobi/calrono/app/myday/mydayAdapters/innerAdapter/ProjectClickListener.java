/*
 * Opens the project detail screen for a tapped project row, passing the project's doc id as "pid"
 * and the project model itself.
 */
package mobi.calrono.app.myday.mydayAdapters.innerAdapter;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectsDetailActivity;

class ProjectClickListener implements View.OnClickListener {
   final ProjectsAdapter.ProjectViewHolder holder;
   final ProjectsAdapter adapter;
   final View itemView;
   ProjectClickListener(ProjectsAdapter.ProjectViewHolder holder, ProjectsAdapter adapter, View itemView) {
      this.holder = holder;
      this.adapter = adapter;
      this.itemView = itemView;
   }

   @Override
   public void onClick(View v) {
      Intent intent = new Intent(itemView.getContext(), ProjectsDetailActivity.class);
      // The position is read at tap time, so the extras describe the project bound to this holder
      // now, not when the listener was made.
      intent.putExtra("pid", adapter.projects.get(holder.getAdapterPosition()).getDocId());
      intent.putExtra("project", adapter.projects.get(holder.getAdapterPosition()));
      itemView.getContext().startActivity(intent);
   }
}
