/*
 * Holds one collapsed task row. The constructor applies the theme's fonts and colours once and
 * installs a click handler. bind stores the task, hands it to the data binding, then sets the
 * priority icon, the due-date text and colour, and the status text and tint. Tapping the row opens
 * TaskDetailActivity for the task that was bound last.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import android.content.Intent;
import android.graphics.PorterDuff;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.databinding.TasksListItemCollapsedBinding;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskUtils;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectsAndTasksBaseActivity;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.viewmodel.TaskModel;
import mobi.calrono.appsv2.tabfonts.RobotoTypefaces;

class TaskViewHolder extends RecyclerView.ViewHolder {
    private TasksListItemCollapsedBinding binding;
    private ProjectsAndTasksBaseActivity activity;
    private boolean isManager;
    private RobotoTypefaces fontProvider;
    private TaskModel task;

    TaskViewHolder(TasksListItemCollapsedBinding itemBinding, ProjectsAndTasksBaseActivity activity, boolean isManager) {
        super(itemBinding.getRoot());
        this.activity = activity;
        binding = itemBinding;
        this.isManager = isManager;
        // Fonts and colours are applied once per holder here rather than in bind, since they do
        // not depend on the task.
        fontProvider = RobotoTypefaces.getInstance(activity);
        setupClickListeners();
    }

    private void setupClickListeners() {
        // The handler reads the task field at click time, so a recycled holder opens whichever
        // task it was last bound to. Before the first bind, clicks are ignored.
        itemView.setOnClickListener(view -> {
            if (task != null) {
                Intent intent = new Intent(itemView.getContext(), TaskDetailActivity.class);
                // Passes the document id, the model itself and the manager flag to the detail
                // screen.
                intent.putExtra("tid", task.getDocId());
                intent.putExtra("task", task);
                intent.putExtra("isManager", isManager);
                itemView.getContext().startActivity(intent);
            }
        });
        applyTypefaces();
        applyTextColors();
    }

    private void applyTextColors() {
        binding.userNameText.setTextColor(activity.theme.primaryTextColor);
        binding.tag1Text.setTextColor(activity.theme.tertiaryTextColor);
        binding.dueDateText.setTextColor(activity.theme.secondaryTextColor);
        binding.tag2Text.setTextColor(activity.theme.tertiaryTextColor);
        binding.tag3Text.setTextColor(activity.theme.tertiaryTextColor);
        binding.othersCountText.setTextColor(activity.theme.tertiaryTextColor);
        binding.nameText.setTextColor(activity.theme.secondaryTextColor);
    }

    private void applyTypefaces() {
        binding.userNameText.setTypeface(fontProvider.getMedium());
        binding.tag1Text.setTypeface(fontProvider.getRegular());
        binding.dueDateText.setTypeface(fontProvider.getRegular());
        binding.tag2Text.setTypeface(fontProvider.getRegular());
        binding.tag3Text.setTypeface(fontProvider.getRegular());
        binding.othersCountText.setTypeface(fontProvider.getRegular());
        binding.nameText.setTypeface(fontProvider.getRegular());
    }

    public void bind(TaskModel task) {
        this.task = task;
        binding.setTask(task);
        // A row whose name is exactly "DATA NOT PROPER" only gets the alert colour; the priority,
        // due-date and status steps are skipped.
        if (task.getName().equals("DATA NOT PROPER")) {
            binding.nameText.setTextColor(activity.theme.alertColor);
        } else {
            int priorityResource = ProjectTaskUtils.getPriorityIcon(task.getPriority());
            // A zero resource means no icon, so the image is cleared; otherwise a recycled row
            // would keep the previous task's icon.
            if (priorityResource != 0) {
                binding.priorityIcon.setImageResource(priorityResource);
            } else {
                binding.priorityIcon.setImageDrawable(null);
            }
            String dueDate = "";
            // Closed tasks show an empty due-date text; other tasks get the text that
            // getDueDateText produces for their end date.
            if (!task.getStatus().equals("closed")) {
                dueDate = ProjectTaskUtils.getDueDateText(task.getEndDate(), activity.getApplicationContext());
            }
            binding.nameText.setText(dueDate);

            // Overdue is detected by comparing the text with the overdue string. Every other text
            // resets to the secondary colour, which also undoes the overdue colour on recycled
            // rows.
            if (dueDate.equals(activity.getString(R.string.overdue))) {
                binding.nameText.setTextColor(activity.theme.overdueColor);
            } else {
                binding.nameText.setTextColor(activity.theme.secondaryTextColor);
            }

            String status = ProjectTaskUtils.getStatusText(itemView.getContext(), task.getStatus());
            binding.tag1Text.setText(status);
            if (task.getStatus() != null) {
                // SRC_IN replaces the icon's colours with the status colour while keeping its
                // shape.
                binding.statusIcon.getDrawable().setColorFilter(ProjectTaskUtils.getStatusColor(itemView.getContext(), task.getStatus()),
                        PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
