/*
 * Binds the tags row of the task detail screen: a label, an add button, and a horizontal list fed
 * by a TagsAdapter. bindViews looks up the views that bind and applyTheme use, so it has to run
 * first. The add button opens panel 5 with the search hint, the tags the adapter currently shows
 * and the task's own tags. bindDataBinding does nothing for this row.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.models.TagModel;

public class TaskTagsSection extends BaseDetailHolder {
    private TextView tagsLabel;
    private ImageView addTagsButton;
    private RecyclerView tagsList;
    private TagsAdapter tagsAdapter;

    protected TaskTagsSection(TaskDetailActivity activity, View item) {
        super(item, activity);
    }

    @Override
    void bindDataBinding(ViewDataBinding binding) {

    }

    @Override
    void bindViews(View view) {
        tagsLabel = view.findViewById(R.id.tagsLbl);
        addTagsButton = view.findViewById(R.id.addTags);
        tagsList = view.findViewById(R.id.tagsList);
        tagsList.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
        tagsAdapter = new TagsAdapter(activity);
        tagsList.setAdapter(tagsAdapter);
        addTagsButton.setOnClickListener(v -> this.activity.showPanel(5,
                R.string.search_here, tagsAdapter.getTags(), activity.task.getTags()));
    }

    @Override
    protected void applyTheme() {
        tagsLabel.setTextColor(activity.theme.titleColor);
        tagsLabel.setTypeface(activity.theme.typefaces.getTitleTypeface());
    }

    void setAddTagsVisible(boolean visible) {
        if (!visible) addTagsButton.setVisibility(View.GONE);
        else addTagsButton.setVisibility(View.VISIBLE);
    }

    @Override
    void bind(DetailItem item, boolean editable) {
        // The add button's visibility follows editable on every bind.
        setAddTagsVisible(editable);
        ArrayList<TagModel> tags = (ArrayList<TagModel>) item.getValue();
        // A null or empty value hides the list without clearing the adapter, so the adapter keeps
        // the last tags it was given.
        if (tags == null || tags.size() <= 0) {
            tagsList.setVisibility(View.GONE);
            return;
        }
        tagsList.setVisibility(View.VISIBLE);
        tagsAdapter.setTags(tags);
    }
}
