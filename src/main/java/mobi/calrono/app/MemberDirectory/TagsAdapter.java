/*
 * Shows a list of strings as plain tags, one text view each. setTags replaces the whole list and
 * refreshes every row. With no list set the count is zero, so nothing is bound.
 */
package mobi.calrono.app.MemberDirectory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.calrono.app.svasa.R;

/**
 * Simple adapter to display a bunch of tags (or strings) without clickable listener
 */
public final class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagViewHolder> {
    private List<String> tags;
    private final Context context;

    public TagsAdapter(Context context) {
        super();

        this.context = context;
    }

    @Override
    public void onBindViewHolder(TagViewHolder tagsVH, int position) {
        List<String> currentTags = this.tags;
        // Called only for positions below getItemCount, which is zero while tags is null.
        tagsVH.bind(currentTags.get(position));
    }

    /** returns tags list size */
    @Override
    public int getItemCount() {
        List<String> currentTags = this.tags;
        return currentTags != null ? currentTags.size() : 0;
    }

    public final void setTags(List<String> tags) {
        // Keeps the caller's list itself, so later changes to it appear only after another notify.
        this.tags = tags;
        this.notifyDataSetChanged();
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.feeds_tag_list_item, parent, false);
        return new TagViewHolder(v);
    }

    public final class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView tagText;

        public TagViewHolder(View itemView) {
            super(itemView);
            View tagView = itemView.findViewById(R.id.tagTxt);
            this.tagText = (TextView) tagView;
        }

        /** renders data */
        public final void bind(String name) {
            this.tagText.setText(name);
        }
    }
}
