/*
 * Backs a RecyclerView of tag chips and keeps the current selection as two parallel lists: the
 * TagModel objects and their ids. The ids are what decide a chip's style. startListening loads all
 * tags from Firestore once into the shown list. filterTags narrows that list by name and reports
 * an empty result through OnTagsEmptyStateListener. Tapping a chip toggles it in both selection
 * lists and tells OnTagSelectedListener; addTag inserts a new tag at the top as already selected.
 */
package mobi.calrono.app.systemapps.projectsandtasks.projects;

import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskUtils;
import mobi.calrono.app.systemapps.projectsandtasks.models.TagModel;
import mobi.calrono.appsv2.tabfonts.RobotoTypefaces;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagViewHolder> {

    private List<TagModel> tags = new ArrayList<>();
    private List<TagModel> selectedTags = new ArrayList<>();
    /**
     * Kept in step with selectedTags. updateTagStyle and toggleTag check membership by id.
     */
    private List<String> selectedTagIds = new ArrayList<>();
    private Handler handler = new Handler();

    private boolean allowMultiple = false;

    private OnTagsEmptyStateListener emptyStateListener;
    private OnTagSelectedListener selectionListener;

    private ListenerRegistration tagsRegistration;

    public TagsAdapter(List<Object> selectedTags,
                       OnTagsEmptyStateListener emptyStateListener,
                       OnTagSelectedListener selectionListener,
                       boolean allowMultiple) {
        // The initial selection arrives as plain objects, and each one must be a TagModel or the
        // cast fails.
        if (selectedTags != null && selectedTags.size() > 0) {
            setSelectedTags(selectedTags);
        }
        this.allowMultiple = allowMultiple;
        this.emptyStateListener = emptyStateListener;
        this.selectionListener = selectionListener;
    }

    public void stopListening() {

        if (tagsRegistration != null) {
            tagsRegistration.remove();
            Log.d("calrono", "tags registration REMOVED");
        } else {
            Log.d("calrono", "tags registration NULL");
        }
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    private void setSelectedTags(List<Object> selectedTags) {

        for (int i = 0; i < selectedTags.size(); i++) {

            TagModel dislocatedTag = (TagModel) selectedTags.get(i);
            // A tag without an id is stored under the string "null", so it will never match the id
            // of a chip loaded from Firestore.
            this.selectedTagIds.add(dislocatedTag.id == null ? "null" : dislocatedTag.id);
            this.selectedTags.add(dislocatedTag);

        }
    }

    public List<TagModel> getSelectedTags() {
        return selectedTags;
    }

    /*
     * Get tags
     * */

    public void startListening() {

        // The snapshot's documents replace the current list. If no tag arrives, no refresh happens.
        tagsRegistration = FirebaseFirestore.getInstance()
                .collection(ProjectTaskUtils.getActivityBasePath() + "tags/")
                .addSnapshotListener((snapshot, e) -> {

                    if (e != null || snapshot == null) {
                        Log.w("calrono", "listen:error", e);
                        return;
                    }

                    // Iterate through the documents
                    List<TagModel> tags = new ArrayList<>();
                    // Each tag's id is taken from its document id, which is the id that selection
                    // and styling compare against.
                    for (DocumentSnapshot document : snapshot.getDocuments()) {
                        TagModel tag = document.toObject(TagModel.class);
                        if (tag != null) {
                            tag.id = document.getId();
                            tags.add(tag);
                        }
                    }

                    // An empty collection leaves the current list as it is rather than clearing
                    // it.
                    if (tags.size() > 0) {
                        setTags(tags);
                    }

                    // The registration is removed after the first snapshot, so the list is loaded
                    // once and later remote changes are not shown.
                    tagsRegistration.remove();

                });
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent,
                                            int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.projects_custom_tags_item,
                parent, false);
        TagViewHolder vh = new TagViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        holder.bind(position);
    }

    public void setTags(List<TagModel> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    public void addTag(String id, TagModel tag) {
        // A new tag goes to position 0 and is marked selected at once, so it shows as highlighted.
        tags.add(0, tag);
        selectedTagIds.add(id);
        selectedTags.add(tag);
        notifyItemInserted(0);
        notifyDataSetChanged();
    }

    public void filterTags(String val, List<TagModel> tags) {

        // A blank query restores the full list but does not notify emptyStateListener, so an
        // earlier empty-state value stays in place.
        if (val.trim().equals("")) {
            setTags(tags);
            return;
        }

        List<TagModel> found = searchTags(tags, "name", val);
        // A null result from searchTags is treated as no matches. For example, "des" matches
        // "Design" because both sides are lower-cased.
        this.tags = found != null ? found : new ArrayList<>();
        try {
            if (this.tags != null && this.tags.size() != 0) {
                emptyStateListener.onEmptyStateChanged(View.GONE);
                notifyDataSetChanged();
            } else {
                emptyStateListener.onEmptyStateChanged(View.VISIBLE);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            // If the listener call throws, as with a null listener, the list is still refreshed.
            notifyDataSetChanged();
        }
    }

    public List<TagModel> searchTags(List<TagModel> tags, String val, String searchQuery) {

        List<TagModel> filterTags = new ArrayList<TagModel>();
        try {

            for (int j = 0; j < tags.size(); j++) {

                // A substring match that ignores case. Any exception, such as a tag with no name,
                // makes the method return null instead of a partial list.
                if (tags.get(j).getName().toLowerCase().contains(searchQuery.toLowerCase())) {
                    filterTags.add(tags.get(j));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return filterTags;
    }

    public List<String> getSelectedTagIds() {
        return selectedTagIds;
    }

    class TagViewHolder extends RecyclerView.ViewHolder {

        TextView tagText;

        View.OnClickListener clickListener = v -> {

            // onSelectionChanged runs before toggleTag, so at that moment the selection lists
            // still hold the previous state.
            selectionListener.onSelectionChanged();
            // The position was stored as the view's tag in bind and indexes the list that is shown
            // now.
            int position = (int) v.getTag();
            toggleTag(tags.get(position));

        };

        public TagViewHolder(View itemView) {
            super(itemView);
            tagText = (TextView) itemView.findViewById(R.id.tagTxt);
            tagText.setTypeface(RobotoTypefaces.getInstance(itemView.getContext()).getMedium());
        }

        void bind(int position) {

            itemView.setTag(position);
            itemView.setOnClickListener(clickListener);
            tagText.setText(tags.get(position).getName());
            updateTagStyle(tags.get(position).id);

        }

        private void updateTagStyle(String id) {

            // Selected chips get a filled blue background with white text; others get a white
            // background with a grey stroke and grey text.
            if (selectedTagIds.contains(id)) {

                tagText.setBackgroundResource(R.drawable.rounded_calrono_blue_shape);
                tagText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.pure_white));

            } else {

                tagText.setBackgroundResource(R.drawable.rounded_white_shape_grey_stroke);
                tagText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.grey_text_clr));

            }
        }

        private void toggleTag(TagModel tag) {

            if (selectedTagIds.contains(tag.id)) {
                selectedTagIds.remove(tag.id);
                selectedTags.remove(tag);
            } else {
                selectedTagIds.add(tag.id);
                selectedTags.add(tag);
            }

            // Only this row is redrawn, which is enough because a toggle changes just one chip's
            // style.
            notifyItemChanged(getAdapterPosition());
        }

    }

    public interface OnTagsEmptyStateListener {
        void onEmptyStateChanged(int viewVisibility);
    }

    public interface OnTagSelectedListener {
        void onSelectionChanged();
    }
}
