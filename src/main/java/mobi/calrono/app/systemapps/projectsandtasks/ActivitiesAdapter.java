/*
 * Shows a list of activity entries in a RecyclerView, with one data-bound row per entry of the
 * list passed in. Each row is inflated through data binding and styled once, at creation, with the
 * text colours and body typeface of the owning screen's theme. Binding a row hands the entry at
 * its position to the generated binding. The base holder paints every row white and has an empty
 * bind, which the single concrete holder extends.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.databinding.ProjectsActivityListItemBinding;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.models.ActivityModel;

/**
 * The list is kept by reference, so a caller that changes it must also call one of this adapter's
 * notify methods.
 */
public class ActivitiesAdapter extends RecyclerView.Adapter<ActivitiesAdapter.BaseActivityViewHolder> {
    private ProjectsActivitiesList activity;
    private ArrayList<ActivityModel> activities;

    public ActivitiesAdapter(ProjectsActivitiesList activity, ArrayList<ActivityModel> activities) {
        this.activity = activity;
        this.activities = activities;
    }

    @Override
    public int getItemCount() {
        return activities.size();
    }

    @Override
    public void onBindViewHolder(BaseActivityViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public BaseActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType received here is the layout resource returned by getItemViewType, so it is
        // passed straight to DataBindingUtil as the layout to inflate. attachToParent is false
        // because RecyclerView adds the row view itself.
        ProjectsActivityListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), viewType, parent, false);
        return new ActivityViewHolder(binding.getRoot(), binding);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position maps to this one layout id, and returning the id itself lets
        // onCreateViewHolder use viewType as the layout to inflate.
        return R.layout.projects_activity_list_item;
    }


    class ActivityViewHolder extends BaseActivityViewHolder {
        ProjectsActivityListItemBinding binding;
        TextView activityText, activityDate;

        ActivityViewHolder(View itemView, ProjectsActivityListItemBinding binding) {
            super(itemView);
            this.binding = binding;
            activityText = itemView.findViewById(R.id.activityTxt);
            activityDate = itemView.findViewById(R.id.activityDate);
            // Theme colours and fonts don't depend on the bound entry, so they are set once per
            // holder. The owning screen's theme must be ready before the first row is created.
            activityText.setTextColor(activity.theme.textColor);
            activityDate.setTextColor(activity.theme.subtitleColor);
            activityText.setTypeface(activity.theme.fonts.getBodyTypeface());
            activityDate.setTypeface(activity.theme.fonts.getBodyTypeface());

        }

        @Override
        void bind(int position) {
            super.bind(position);
            // The binding's layout expressions fill the text views from the model. A position
            // outside the list throws from get.
            binding.setActivity(activities.get(position));
        }
    }

    class BaseActivityViewHolder extends RecyclerView.ViewHolder {

        BaseActivityViewHolder(View itemView) {
            super(itemView);
            // Setting the background in the base constructor makes every subclass row white,
            // whatever the layout's own background is.
            itemView.setBackgroundColor(ContextCompat.getColor(activity, R.color.pure_white));
        }

        void bind(int position) {

        }
    }
}
