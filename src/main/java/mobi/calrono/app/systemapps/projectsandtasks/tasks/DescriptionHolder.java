/*
 * Shows a task's name, status and description in one data-bound row, with tap targets that open
 * the activity's edit panels and a toggle that expands the description past two lines. Listeners
 * are wired once in bindDataBinding during construction; bind fills the texts per task and, when
 * not editable, removes those listeners.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import android.graphics.PorterDuff;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;

import mobi.calrono.app.databinding.TaskDetailDescriptionItemBinding;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskUtils;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.viewmodel.TaskModel;

public class DescriptionHolder extends BaseDetailHolder {

    private TaskDetailDescriptionItemBinding binding;

    public DescriptionHolder(TaskDetailActivity activity, TaskDetailDescriptionItemBinding binding) {
        super(binding, activity);
        this.binding = binding;
    }

    @Override
    void bindViews(View v) {
    }

    @Override
    void bindDataBinding(ViewDataBinding binding) {
        // Set here, not only in the constructor, because the super constructor calls applyTheme,
        // which reads binding, before the body of this constructor runs.
        this.binding = (TaskDetailDescriptionItemBinding) binding;
        // The tag holds the expanded state: false means collapsed to two lines.
        this.binding.descriptionView.setTag(false);
        // Panel 4 opens with the add-description label and the current trimmed description; panel
        // 0 below gets the trimmed name.
        this.binding.descriptionLayout.setOnClickListener(view -> activity.showPanel(4, R.string.add_description, this.binding.descriptionView.getText().toString().trim()));
        this.binding.nameText.setOnClickListener(view -> activity.showPanel(0, this.binding.nameText.getText().toString().trim()));
        this.binding.readMoreButton.setOnClickListener((view) -> {
            // Flips the tag: expanded goes back to two lines and "show more", collapsed opens to
            // 127 lines and "show less".
            if ((boolean) this.binding.descriptionView.getTag()) {
                this.binding.descriptionView.setTag(false);
                this.binding.descriptionView.setMaxLines(2);
                this.binding.readMoreButton.setText(R.string.show_more);
            } else {
                this.binding.descriptionView.setTag(true);
                this.binding.descriptionView.setMaxLines(127);
                this.binding.readMoreButton.setText(R.string.show_less);
            }
        });
    }

    @Override
    protected void applyTheme() {
        binding.labelText.setTextColor(activity.theme.textColor);
        binding.descriptionView.setTextColor(activity.theme.textColor);
        binding.nameText.setTextColor(activity.theme.textColor);
        binding.labelText.setTypeface(activity.theme.typefaces.getBold());
        binding.descriptionView.setTypeface(activity.theme.typefaces.regular());
        binding.nameText.setTypeface(activity.theme.typefaces.getBold());
        binding.statusText.setTypeface(activity.theme.typefaces.getBold());
    }

    // disables the clicking of various fields when not editable
    void setInteractive(boolean interactive) {
        if (!interactive) {
            binding.nameText.setOnClickListener(null);
            binding.descriptionLayout.setOnClickListener(null);
            binding.readMoreButton.setOnClickListener(null);
        }
    }

    @Override
    void bind(DetailItem item, boolean editable) {
        setInteractive(editable);
        //bind common things
        binding.labelText.setText(R.string.description);
        if (item != null && item.getValue() != null) {
            TaskModel task = (TaskModel) item.getValue();
            if (task == null)
                return;
            binding.setTask(task);
            // Status label and color come from ProjectTaskUtils and are set only when the task has
            // a status.
            if (task.getStatus() != null) {
                binding.statusText.setText(ProjectTaskUtils.getStatusText(activity, task.getStatus()));
                binding.statusText.setTextColor(ProjectTaskUtils.getStatusColor(activity, task.getStatus()));
            }
            binding.iconImage.setImageResource(R.drawable.ic_white_edit);
            if (task.getTaskDescription() != null && !task.getTaskDescription().equals("")) {
                binding.descriptionView.setText(task.getTaskDescription());
            }
            final TaskDetailDescriptionItemBinding boundBinding = binding;
            // Runs after layout so getLineCount reflects the wrapped text; a description laid out
            // on 5 lines shows the toggle, one on 2 lines hides it.
            boundBinding.descriptionView.post(() -> {
                if (boundBinding.descriptionView.getLineCount() > 2) {
                    boundBinding.readMoreButton.setVisibility(View.VISIBLE);
                } else {
                    boundBinding.readMoreButton.setVisibility(View.GONE);
                }
            });
        } else {
            // With no task value the row becomes an add-description prompt with the add icon.
            binding.labelText.setText(R.string.add_description);
            binding.iconImage.setImageResource(R.drawable.icon_add);
        }
        // Tints whichever icon was set black in both branches.
        binding.iconImage.setColorFilter(ContextCompat.getColor(activity, R.color.black), PorterDuff.Mode.SRC_IN);
    }
}
