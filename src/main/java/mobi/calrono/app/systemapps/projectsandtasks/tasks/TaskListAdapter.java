/*
 * Shows a list of TaskModel rows in a RecyclerView. Each row is inflated from the collapsed task
 * item binding and wrapped in a TaskViewHolder that gets the hosting activity and the manager flag
 * given to the constructor. Binding hands the task at that position to the holder.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.databinding.TasksListItemCollapsedBinding;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectsAndTasksBaseActivity;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.viewmodel.TaskModel;

class TaskListAdapter extends RecyclerView.Adapter<TaskViewHolder> {

    /**
     * The fragment changes this list directly. After each change the caller must send the matching
     * notify call, because getItemCount and onBindViewHolder read the list exactly as it is.
     */
    ArrayList<TaskModel> tasks = new ArrayList<>();
    private ProjectsAndTasksBaseActivity activity;
    private boolean isManager;

    TaskListAdapter(ProjectsAndTasksBaseActivity activity, boolean isManager) {
        this.activity = activity;
        this.isManager = isManager;
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        TasksListItemCollapsedBinding itemBinding = TasksListItemCollapsedBinding.inflate(layoutInflater,
                parent,
                false);
        return new TaskViewHolder(itemBinding, activity, isManager);
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        holder.bind(tasks.get(position));
    }

    /**
     * Returns the list itself rather than a copy; setStatusFilter reads its size.
     */
    public ArrayList<TaskModel> getTasks() {
        return tasks;
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }
}
