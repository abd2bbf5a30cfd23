/*
 * Shows the host's elevation view whenever the list is scrolled away from the top and hides it
 * when the list is at the top.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class TaskDetailScrollListener extends RecyclerView.OnScrollListener {
    final TaskDetailActivity activity;

    TaskDetailScrollListener(TaskDetailActivity taskDetailActivity) {
        activity = taskDetailActivity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // canScrollVertically(-1) is false only when the list cannot move further up, that is, at
        // its top.
        if (!recyclerView.canScrollVertically(-1)) {
            activity.elevationView.setVisibility(View.GONE);
        } else {
            activity.elevationView.setVisibility(View.VISIBLE);
        }
    }
}
