/*
 * Renders one project row in a RecyclerView and opens the project detail screen when the row is
 * tapped. The constructor styles the row's text views once with fixed fonts and black colors. bind
 * then fills the views for each project and stores the model so the click handler can pass it on.
 * A row whose model was flagged invalid during parsing shows only the project name and a fixed
 * placeholder. A valid row shows completion percent, on-track label, date range and pending-task
 * count.
 */
package mobi.calrono.app.systemapps.projectsandtasks.projects;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.databinding.ProjectsListItemBinding;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskUtils;
import mobi.calrono.app.systemapps.projectsandtasks.projects.viewmodel.ProjectModel;
import mobi.calrono.appsv2.tabfonts.RobotoTypefaces;

public class ProjectViewHolder extends RecyclerView.ViewHolder {

    private ProjectsListItemBinding binding;
    private RobotoTypefaces fonts;
    private Context context;
    private ProjectModel project;

    ProjectViewHolder(ProjectsListItemBinding b) {

        super(b.getRoot());
        binding = b;
        context = binding.getRoot().getContext();
        fonts = RobotoTypefaces.getInstance(context);

        applyTypefaces();
        applyTextColors();
        itemView.setOnClickListener(view -> {

            // Ignores taps that arrive before the first bind, when no model is stored yet.
            if (project == null) return;

            Intent intent = new Intent(view.getContext(), ProjectsDetailActivity.class);
            // Both the document id and the whole model go into the intent, so ProjectModel must be
            // Serializable or Parcelable for this putExtra call to compile.
            intent.putExtra("pid", project.getDocId());
            intent.putExtra("project", project);
            view.getContext().startActivity(intent);
        });
    }

    private int calculateProgress(ProjectModel projectModel) {

        int progress = 0;

        // With no tasks the ratio would divide by zero, so progress stays 0. Otherwise the float
        // ratio is scaled and truncated: 2 closed of 3 gives 66, not 67.
        if(projectModel.getTasksCount() > 0) {

            progress = (int) (((float)projectModel.getClosedTasksCount()/(float)projectModel.getTasksCount()) * 100);
        }

        return progress;
    }

    private void showPendingTasks(ProjectModel projectModel) {

        int total = projectModel.getTasksCount();
        long closed = projectModel.getClosedTasksCount();
        // Pending is total minus closed, narrowed to int. For 5 total and 2 closed, the plural
        // lookup gets 2 both as the quantity and as the format argument.
        int pending = (int) (total - closed);
        binding.statusText.setText(itemView.getContext().getResources().getQuantityString(R.plurals.pending_tasks_str, pending, pending));
    }

    private boolean isComplete() {

        return false;
    }

    private void applyTextColors() {

        binding.completeText.setTextColor(Color.BLACK);
        binding.percentText.setTextColor(Color.BLACK);
        binding.statusText.setTextColor(Color.BLACK);
        binding.tasksLeftText.setTextColor(Color.BLACK);
    }

    private void applyTypefaces() {

        binding.completeText.setTypeface(fonts.getMedium());
        binding.percentText.setTypeface(fonts.getMedium());
        binding.daysLeftText.setTypeface(fonts.getMedium());
        binding.statusText.setTypeface(fonts.getRegular());
        binding.tasksLeftText.setTypeface(fonts.getRegular());
    }

    public void bind(ProjectModel project) {
        this.project = project;

        // Invalid rows first clear the data binding and flush it, so binding expressions cannot
        // overwrite the text set by hand below.
        if(this.project.isDataInvalid) {

            binding.setProject(null);
            binding.executePendingBindings();
            binding.titleText.setText("");
            binding.percentText.setText("");
            binding.tasksLeftText.setText("");
            binding.statusText.setText("");
            binding.completeText.setText(this.project.getName());
            binding.daysLeftText.setText("TM");
            return;
        }


        binding.setProject(project);
        if(isComplete()) {

            binding.titleText.setText(context.getString(R.string.complete));
        }

        // Despite its name, daysLeftText receives the completion percent, formatted through
        // percentage_txt.
        String daysLeftStr = itemView.getContext().getString(R.string.percentage_txt, calculateProgress(project));
        binding.daysLeftText.setText(daysLeftStr);
        binding.percentText.setText(ProjectTaskUtils.getOnTrackLabel(itemView.getContext(), project.getStatus()));
        String dateRangeText = ProjectTaskUtils.getDateRangeText(context, project.getStartDate(), project.getEndDate());

        // The date range is hidden when it equals "NA" or the localized unspecified-end-date text
        // for a project, so only real ranges appear.
        binding.tasksLeftText.setText(dateRangeText.equals("NA") || dateRangeText.equals(context.getString(R.string.end_date_unspecified, context.getString(R.string.project))) ? "" : dateRangeText);
        showPendingTasks(project);
    }
}
