/*
 * Shows the checklist header of a task's detail list, with a count read from a Pair of integers
 * and printed as first/second.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import mobi.calrono.app.svasa.R;

public class ChecklistViewHolder extends BaseDetailHolder {
    private TextView checklistLabel;
    private TextView closedCountView;
    private ImageView addSubtaskButton;

    public ChecklistViewHolder(TaskDetailActivity taskDetailActivity, View view) {
        super(view, taskDetailActivity);
    }

    @Override
    void bindViews(View view) {
        checklistLabel = itemView.findViewById(R.id.checkListLbl);
        closedCountView = itemView.findViewById(R.id.closedItemCount);
        addSubtaskButton = itemView.findViewById(R.id.addSubTasks);
    }

    @Override
    protected void applyTheme() {
        checklistLabel.setTextColor(activity.theme.primaryColor);
        closedCountView.setTextColor(activity.theme.primaryColor);
        checklistLabel.setTypeface(activity.theme.settings.getMedium());
        closedCountView.setTypeface(activity.theme.settings.getMedium());
    }

    @Override
    void bind(DetailItem detailsItem, boolean canEdit) {
        // Visibility is reset on every bind so that a holder hidden by an earlier negative total
        // shows again when reused.
        closedCountView.setVisibility(View.VISIBLE);
        Pair<Integer, Integer> resultPair = (Pair<Integer, Integer>) detailsItem.getValue();
        // A positive second value prints the pair, so (2, 5) shows "2/5"; a second value of zero
        // shows "0 items", and a negative one hides the count. The value must be a non-null Pair.
        if (resultPair.second > 0) {
            closedCountView.setText(resultPair.first + "/" + resultPair.second);
        } else if (resultPair.second == 0) {
            closedCountView.setText("0 items");
        } else {
            closedCountView.setVisibility(View.GONE);
        }
    }

    @Override
    void bindDataBinding(ViewDataBinding binding) {}

}
