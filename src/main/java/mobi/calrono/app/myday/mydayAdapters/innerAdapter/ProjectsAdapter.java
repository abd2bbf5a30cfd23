/*
 * Binds project rows showing a name, a closed/total task count with enlarged digits, a date range,
 * a completed-tasks line and a percent progress bar. Rows flagged invalid show only the name and a
 * fixed label, with the other views cleared. Each holder owns one ProjectClickListener, which
 * reads this adapter's list at tap time.
 */
package mobi.calrono.app.myday.mydayAdapters.innerAdapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskUtils;
import mobi.calrono.app.systemapps.projectsandtasks.projects.viewmodel.ProjectModel;

public class ProjectsAdapter extends RecyclerView.Adapter<ProjectsAdapter.ProjectViewHolder> {
    /**
     * Read by position in ProjectClickListener, so it must match what the rows show.
     */
    List<ProjectModel> projects = new ArrayList<>();
    @NonNull
    @Override
    public ProjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.projects_layout, parent, false);
        return new ProjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectViewHolder holder, int position) {
        holder.bind(projects.get(position));


    }


    @Override
    public int getItemCount() {
        // A null list from setProjects counts as empty.
        return projects == null ? 0 : projects.size();
    }

    /**
     * Replaces the list without notifying the adapter.
     */
    public void setProjects(List<ProjectModel> projects) {
        this.projects = projects;
    }

     class ProjectViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, progressView, tasksCompleteView, deadlineView;
        ProgressBar progressBar;

        public ProjectViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.project_name_textView);
            progressView = itemView.findViewById(R.id.project_progress);
            progressBar = itemView.findViewById(R.id.project_progressBar);
            tasksCompleteView = itemView.findViewById(R.id.tasks_complete_txt);
            deadlineView = itemView.findViewById(R.id.deadline_days);
            // The listener is made once per holder and reads the position at tap time.
            itemView.setOnClickListener(new ProjectClickListener(this, ProjectsAdapter.this,itemView));
        }

        public void bind(ProjectModel projectModel) {
            // Invalid data sets the progress text and name, clears the other views so the recycled
            // holder shows nothing from its last project, and returns.
            if (projectModel.isDataInvalid) {
                progressView.setText("TM");
                nameView.setText(projectModel.getName());
                deadlineView.setText("");
                tasksCompleteView.setText("");
                progressBar.setProgress(0);

                return;
            }
            nameView.setText(projectModel.getName());
            int closedTasks = projectModel.getClosedTasksCount(), totalTasks = projectModel.getTasksCount();
            String progress = projectModel.getClosedTasksCount() + "/" + totalTasks;
            SpannableString spannableString = new SpannableString(progress);
            // For "3/8", the closed count "3" is drawn at 1.3x, the slash at 1.2x, and the total
            // "8" at normal size.
            spannableString.setSpan(new RelativeSizeSpan(1.3f), 0, progress.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
            spannableString.setSpan(new RelativeSizeSpan(1.2f), progress.indexOf("/"), progress.indexOf("/") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
            progressView.setText(spannableString);
            String deadline = ProjectTaskUtils.getDateRangeText(itemView.getContext(), projectModel.getStartDate(), projectModel.getEndDate());
            // When the date range matches the project's end-date-unspecified text, the short
            // not-available string replaces it.
            if (deadline.equals(itemView.getContext().getString(R.string.end_date_unspecified, itemView.getContext().getString(R.string.project)))){
                deadline = itemView.getContext().getString(R.string.not_available_short);

            }
            deadlineView.setText(deadline);
            // The plural form is chosen by the closed task count.
            tasksCompleteView.setText(itemView.getContext().getResources().getQuantityString(R.plurals.tasks_completed_str, closedTasks));

            // 3 of 8 gives 0.375 * 100 = 37.5, which the cast cuts down to 37. With no tasks, 0 *
            // 1.0 / 0 is NaN, which casts to 0.
            progressBar.setProgress((int)((closedTasks * 1.0/totalTasks) * 100));
        }

    }
}
