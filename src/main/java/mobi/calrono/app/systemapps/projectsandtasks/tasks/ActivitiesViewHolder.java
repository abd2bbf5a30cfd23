/*
 * Renders the activity section of a task's detail list: the first two entries of the task's
 * activity list, a link to the full activity screen, and an input for posting a comment. bindViews
 * finds and wires the views, applyTheme colours and fonts them from the host's theme, and bind
 * chooses which rows show and hands their entries to the data binding, which fills the text.
 * Sending a comment and opening the full list both read the host's task and taskId, so these must
 * be set before the user can act.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mobi.calrono.app.databinding.ProjectsActivityBinding;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectsActivitiesList;
import mobi.calrono.app.systemapps.projectsandtasks.models.ActivityModel;

public class ActivitiesViewHolder extends BaseDetailHolder {
    private TextView activityLabel;
    private TextView activityCount;
    private TextView viewAllButton;
    private TextView firstActivityText;
    private TextView secondActivityText;
    private EditText messageInput;
    private View messageLayout;
    private TextView firstActivityDate;
    private TextView secondActivityDate;
    private ImageView sendButton;
    private Group firstActivityGroup;
    private Group secondActivityGroup;
    /**
     * Generated binding for the section; its firstActivity and secondActivity variables supply the
     * content of the two entry rows, while the TextViews held here are only styled.
     */
    private ProjectsActivityBinding activityItemBinder;

    public ActivitiesViewHolder(TaskDetailActivity taskDetailActivity, ProjectsActivityBinding dataBinding) {
        super(dataBinding.getRoot(), taskDetailActivity);
        this.activityItemBinder = dataBinding;
        // viewAllButton is assigned only in bindViews, so bindViews must have run during the super
        // call or this line throws a NullPointerException.
        viewAllButton.setOnClickListener(v -> {
            Intent intent = new Intent(activity.getApplicationContext(), ProjectsActivitiesList.class);
            intent.putExtra("isTask", true);
            intent.putExtra("_id", activity.taskId);
            // The task name is read when the button is clicked, so activity.task must be loaded by
            // then.
            intent.putExtra("name", activity.task.getName());
            activity.startActivity(intent);
        });
    }

    private void sendComment() {
        // Whitespace-only input counts as empty: it shows a toast and leaves the field untouched.
        // Otherwise the trimmed text is stored, so "  done " is saved as "done", with an empty old
        // value.
        if (!messageInput.getText().toString().trim().equals("")) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("newValue", messageInput.getText().toString().trim());
            extra.put("oldValue", "");
            // Logged as a "commented"/"added" entry under "activities/", scoped to the task and
            // carrying its project id and task id; the field is cleared right after the save call
            // is issued.
            activity.saveActivity(null, "activities/", activity.buildActivityData("commented", "added", extra, "task", activity.task.getProjectId(), activity.taskId));
            messageInput.setText("");
        } else {
            Toast.makeText(activity, R.string.empty_comment, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    void bindViews(View view) {
        activityLabel = itemView.findViewById(R.id.activityLbl);
        activityCount = itemView.findViewById(R.id.activityCount);
        messageLayout = itemView.findViewById(R.id.enter_message_layout);
        ViewGroup firstActivityView = itemView.findViewById(R.id.firstActivity);
        ViewGroup secondActivityView = itemView.findViewById(R.id.secondActivity);
        // Both entry layouts use the same child ids, so each lookup is scoped to its own container
        // to get two distinct pairs of views.
        firstActivityText = firstActivityView.findViewById(R.id.activityTxt);
        firstActivityDate = firstActivityView.findViewById(R.id.activityDate);

        secondActivityText = secondActivityView.findViewById(R.id.activityTxt);
        secondActivityDate = secondActivityView.findViewById(R.id.activityDate);

        firstActivityGroup = itemView.findViewById(R.id.firstActivityGroup);
        secondActivityGroup = itemView.findViewById(R.id.secondActivityGroup);

        viewAllButton = itemView.findViewById(R.id.viewAll);
        messageInput = itemView.findViewById(R.id.messageEditText);
        sendButton = itemView.findViewById(R.id.sendBtn);
        sendButton.setOnClickListener(v -> sendComment());
    }

    @Override
    protected void applyTheme() {
        activityLabel.setTextColor(activity.theme.primaryColor);
        activityCount.setTextColor(activity.theme.primaryColor);
        viewAllButton.setTextColor(activity.theme.titleColor);
        firstActivityDate.setTextColor(activity.theme.subtitleColor);
        firstActivityText.setTextColor(activity.theme.primaryColor);
        secondActivityDate.setTextColor(activity.theme.subtitleColor);
        secondActivityText.setTextColor(activity.theme.primaryColor);
        messageInput.setTextColor(activity.theme.primaryColor);

        activityLabel.setTypeface(activity.theme.settings.getMedium());
        activityCount.setTypeface(activity.theme.settings.getRegular());
        viewAllButton.setTypeface(activity.theme.settings.getMedium());
        firstActivityDate.setTypeface(activity.theme.settings.getRegular());
        firstActivityText.setTypeface(activity.theme.settings.getRegular());
        secondActivityDate.setTypeface(activity.theme.settings.getRegular());
        secondActivityText.setTypeface(activity.theme.settings.getRegular());
        messageInput.setTypeface(activity.theme.settings.getRegular());
    }

    @Override
    void bind(DetailItem detailsItem, boolean canEdit) {
        // The value must be an ArrayList of ActivityModel or null; a null list leaves every view
        // as it was.
        ArrayList<ActivityModel> activities = (ArrayList<ActivityModel>) detailsItem.getValue();
        if (activities != null) {
            // The link shows only when there are more entries than the two rows can display: 2
            // entries hide it, 3 or more show it.
            if (activities.size() < 3) {
                viewAllButton.setVisibility(View.GONE);
            } else {
                viewAllButton.setVisibility(View.VISIBLE);
            }
            // A row's group is made visible only when the list has an entry at that index, and
            // that entry is passed to the binding.
            if (activities.size() > 0) {
                firstActivityGroup.setVisibility(View.VISIBLE);
                activityItemBinder.setFirstActivity(activities.get(0));
            }
            if (activities.size() > 1) {
                secondActivityGroup.setVisibility(View.VISIBLE);
                activityItemBinder.setSecondActivity(activities.get(1));
            }
        }
    }

    @Override
    void bindDataBinding(ViewDataBinding binding) {}
}
