/*
 * Lists a task's tags as plain text chips, each row showing one tag name. Dark mode picks a dark
 * layout and tag color when holders are created, and setTags swaps the whole list and refreshes
 * it.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectsAndTasksBaseActivity;
import mobi.calrono.app.systemapps.projectsandtasks.models.TagModel;

/**
 * RecyclerView Adapter for  list of tags available for a task
 */

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagViewHolder> {
    private ProjectsAndTasksBaseActivity activity;
    private ArrayList<TagModel> tags;
    /**
     * Read when holders are created and themed, so enableDarkMode only affects rows created after
     * it is called; it triggers no refresh.
     */
    private boolean darkMode;

    /**
     * @param activity ProjectsAndTasksBaseActivity an instance of the context.
     */
    public TagsAdapter(ProjectsAndTasksBaseActivity activity) {
        tags = new ArrayList<>();
        this.activity = activity;
        darkMode = false;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        holder.bindTag(position);
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<TagModel> getTags() {
        return tags;
    }

    public void enableDarkMode() {
        darkMode = true;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        if (darkMode) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.projects_display_tag_item_dark, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.projects_display_tag_item, parent, false);
        }
        return new TagViewHolder(view);
    }

    public void setTags(ArrayList<TagModel> tags) {
        // The given list is kept by reference and all rows are rebound.
        this.tags = tags;
        notifyDataSetChanged();
    }

    /**
     * Inner class so holders read the adapter's darkMode, tags and activity.
     */
    class TagViewHolder extends RecyclerView.ViewHolder {
        TextView tagText;

        TagViewHolder(View itemView) {
            super(itemView);
            tagText = (TextView) itemView.findViewById(R.id.tagTxt);
            // Colors and typeface are set once per holder, not per bind.
            applyColors();
        }

        private void applyColors() {
            if (darkMode) {
                tagText.setTextColor(activity.theme.darkTagColor);
            } else {
                tagText.setTextColor(activity.theme.tagColor);
            }
            tagText.setTypeface(activity.theme.typefaces.regular());
        }

        void bindTag(int position) {
            // Looks the tag up in the adapter's current list at bind time.
            TagModel tg = tags.get(position);
            tagText.setText(tg.getName());
        }
    }
}
