/*
 * Renders one label-and-value row for a task's due date, project or priority, chosen by the item's
 * type. When editable, a tap on due date or priority rows hands the item and a date-set listener
 * to the activity; the listener formats the picked date and sends both an activity record and the
 * new endDate through the activity.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskUtils;

public class DueDateHolder extends BaseDetailHolder {

    private TextView dueDateLabel;
    private TextView dueDateText;
    private ImageView addDueButton;
    private ImageView priorityIcon;

    public DueDateHolder(TaskDetailActivity activity, View itemView) {
        super(itemView, activity);
    }

    /**
     * The listener is built fresh per tap and reads activity.task and taskId when the date is
     * picked, not when it was created.
     */
    private DatePickerDialog.OnDateSetListener createDateListener() {
        return (datePicker, y, mon, day) -> {
            Calendar cal = Calendar.getInstance();
            // The due time is the last second of the picked day in the default time zone; mon is
            // zero-based, as in Calendar.
            cal.set(y, mon, day, 23, 59, 59);
            Date date = cal.getTime();
            dueDateText.setText(activity.dateFormat.format(date));
            // The activity record for a "date updated" on this task is built first and handed to
            // updateActivity alongside the endDate field and the new Date.
            Map<String, Object> data = activity.buildActivityData("date",
                    "updated", null, "task",
                    activity.task.getProjectId(), activity.taskId);

            activity.updateActivity(data, "tasks/", activity.taskId, "endDate", date);
        };
    }

    @Override
    void bindViews(View v) {
        dueDateLabel = (TextView) itemView.findViewById(R.id.dueDateLbl);
        dueDateText = (TextView) itemView.findViewById(R.id.dueDate);
        addDueButton = (ImageView) itemView.findViewById(R.id.addDue);
        priorityIcon = (ImageView) itemView.findViewById(R.id.priorityImg);
    }

    /**
     * Only removes the row click; an editable bind sets a new one in bind.
     */
    void setInteractive(boolean interactive) {
        if (!interactive) {
            itemView.setOnClickListener(null);
        }
    }

    @Override
    protected void applyTheme() {
        dueDateLabel.setTextColor(activity.theme.textColor);
        dueDateText.setTextColor(activity.theme.textColor);
        dueDateLabel.setTypeface(activity.theme.typefaces.getBold());
        dueDateText.setTypeface(activity.theme.typefaces.regular());
    }

    @Override
    void bind(DetailItem item, boolean editable) {
        setInteractive(editable);
        // Project rows never get a click listener, editable or not.
        if (editable && !item.getType().equals("project"))
            itemView.setOnClickListener(createClickListener(item));

        // Hidden by default so a recycled holder only shows the icon for priority rows.
        priorityIcon.setVisibility(View.GONE);
        if (item != null) {
            switch (item.getType()) {
                case "due_date":
                    if (item.getValue() != null) {
                        // In this pattern two single quotes print one apostrophe, so the two-digit
                        // year follows an apostrophe.
                        dueDateText.setText(AppHelper.formatDate((Date) item.getValue(), "EEE, dd MMM ''yy"));
                        dueDateLabel.setText(R.string.due_date);
                    } else {
                        dueDateText.setText("");
                        dueDateLabel.setText(R.string.add_due);
                    }
                    break;
                case "project":
                    // A null or empty project value shows the "none" text.
                    if (item.getValue() != null && !item.getValue().equals("")) {
                        dueDateText.setText(item.getValue().toString());
                    } else {
                        dueDateText.setText(R.string.none);
                    }
                    dueDateLabel.setText(R.string.project);
                    break;
                case "priority":
                    if (item.getValue() != null) {
                        // The value must be a Long priority, mapped to a string resource.
                        dueDateText.setText(ProjectTaskUtils.getPriorityStringRes((Long) item.getValue()));
                    } else {
                        dueDateText.setText("");
                    }
                    dueDateLabel.setText(R.string.priority);
                    priorityIcon.setVisibility(View.VISIBLE);

                    int icon = ProjectTaskUtils.getPriorityIcon(((Long) item.getValue()));
                    // An icon id of 0 means no drawable, so the image is cleared.
                    if (icon != 0) {
                        priorityIcon.setImageResource(icon);
                    } else {
                        priorityIcon.setImageDrawable(null);
                    }
                    break;
            }
        }
    }

    private View.OnClickListener createClickListener(DetailItem item) {
        // Created per bind and captures this item, so each tap reports the item currently shown.
        return view -> activity.onDetailItemClick(item, createDateListener());
    }

    @Override
    void bindDataBinding(ViewDataBinding dataBinding) {
    }
}
