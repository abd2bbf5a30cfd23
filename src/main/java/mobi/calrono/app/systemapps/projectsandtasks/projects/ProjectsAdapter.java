/*
 * Supplies project rows to a RecyclerView from a plain list that the owning fragment and the
 * pagination listener edit directly. Each row is a ProjectViewHolder built on an inflated
 * list-item binding, and onBindViewHolder hands it the model at that position. Any code that
 * changes the list must also issue the matching notify call.
 */
package mobi.calrono.app.systemapps.projectsandtasks.projects;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.databinding.ProjectsListItemBinding;
import mobi.calrono.app.systemapps.projectsandtasks.projects.viewmodel.ProjectModel;

class ProjectsAdapter extends RecyclerView.Adapter<ProjectViewHolder> {

    /**
     * Package-visible so the fragment can mutate it in place; list positions are adapter
     * positions.
     */
    ArrayList<ProjectModel> projects = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull ProjectViewHolder holder, int position) {

        holder.bind(projects.get(position));
    }

    ArrayList<ProjectModel> getProjects() {

        return projects;
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @NonNull
    @Override
    public ProjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        ProjectsListItemBinding binding = ProjectsListItemBinding.inflate(LayoutInflater
                .from(parent.getContext()), parent, false);
        return new ProjectViewHolder(binding);
    }
}
