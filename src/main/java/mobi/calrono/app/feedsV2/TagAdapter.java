/*
 * Paged RecyclerView adapter of tag strings that lets the user toggle tags in and out of
 * selectedTags. Each bind sets the text, chooses selected or unselected styling by membership in
 * selectedTags, and attaches a TagClickListener. That listener flips the tag's membership and asks
 * for its row to be rebound.
 */
package mobi.calrono.app.feedsV2;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import androidx.paging.PagedListAdapter;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.svasa.R;

public class TagAdapter extends PagedListAdapter<String, TagAdapter.TagViewHolder> {
    private static DiffUtil.ItemCallback<String> diffCallback = new StringDiffCallback();
    /**
     * Public and changed by TagClickListener; being a list, contains and remove scan it in order,
     * and remove drops only the first match.
     */
    public List<String> selectedTags = new ArrayList<String>();
    int selectedBackground = R.drawable.rounded_calrono_blue_shape;
    int unselectedBackground = R.drawable.rounded_white_shape_grey_stroke;
    int unselectedTextColor = Color.BLACK, selectedTextColor = Color.WHITE;

    public TagAdapter() {
        // StringDiffCallback never reports two strings as the same item, so each new list is
        // diffed as all rows changed.
        super(diffCallback);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        String filter = getItem(position);
        holder.bind(filter);
    }

    @Override
    public TagAdapter.TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View subView = LayoutInflater.from(parent.getContext()).inflate(R.layout.projects_custom_tags_item, parent, false);
        return new TagAdapter.TagViewHolder(subView);
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        /**
         * Lets TagClickListener reach the enclosing adapter's selection list and notify methods.
         */
        final TagAdapter adapter = TagAdapter.this;
        TextView tagView;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tagTxt);
        }

        /**
         * Styling is set in both branches, so a recycled view never keeps the look of the tag it
         * showed before.
         */
        public void bind(String tag) {
            tagView.setText(tag);
            if (selectedTags.contains(tag)) {
                tagView.setBackgroundResource(selectedBackground);
                tagView.setTextColor(selectedTextColor);
            } else {
                tagView.setBackgroundResource(unselectedBackground);
                // Unselected text takes the calrono_blue colour resource.
                tagView.setTextColor(ContextCompat.getColor(tagView.getContext(), R.color.calrono_blue));
            }
            // A new listener is made on each bind, so it always carries the tag this reused holder
            // now shows.
            tagView.setOnClickListener(new TagClickListener(TagViewHolder.this, tag));
        }
    }
}
