/*
 * Shows option tags as toggleable chips in a RecyclerView and tracks the chosen ones by label.
 * Each bind styles a chip from selectedTags. A click adds or removes its label, capped at
 * maxSelections, reports the option value for fieldId to a SuggestionActivity context, and redraws
 * that one item. Callers fill tags, fieldId and maxSelections directly.
 */
package mobi.calrono.appsv2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.landing.SuggestionActivity;
import mobi.calrono.app.svasa.R;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {

    public String fieldId;
    /**
     * Stores labels, not values, so options that share a label are selected and deselected
     * together.
     */
    public List<String> selectedTags = new ArrayList<>();
    /**
     * Starts at 0, so until a caller sets it, every attempt to add a tag is refused with the
     * toast.
     */
    int maxSelections;
    private String categoryFilter;
    int unselectedBackground;
    int selectedBackground;
    private Context context;
    int selectedTextColor;
    public ArrayList<OptionPair> tags = new ArrayList<>();
    int unselectedTextColor;
    int pendingIndex;

    public TagAdapter(Context context) {
        this.context = context;
        // Drawable resource ids, applied through setBackgroundResource in bind.
        selectedBackground = R.drawable.rounded_calrono_blue_shape;
        unselectedBackground = R.drawable.rounded_white_shape_grey_stroke;
        unselectedTextColor = Color.BLACK;
        selectedTextColor = Color.WHITE;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        OptionPair opt = tags.get(position);
        holder.bind(opt);
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.projects_custom_tags_item, parent, false);
        return new TagViewHolder(view);
    }

    public void setCategoryFilter(String category) {
       this.categoryFilter = category;
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public TagViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tagTxt);
        }

        public void bind(OptionPair opt) {
            label.setText(opt.getLabel());
            // Both branches set background and text colour, so a recycled view never keeps the
            // previous tag's styling.
            if (selectedTags.contains(opt.getLabel())) {
                label.setBackgroundResource(selectedBackground);
                label.setTextColor(selectedTextColor);
            } else {
                label.setBackgroundResource(unselectedBackground);
                label.setTextColor(androidx.core.content.ContextCompat.getColor(label.getContext(), R.color.calrono_blue));
            }
            // The listener is replaced on every bind so that it always refers to the option this
            // view currently shows.
            itemView.setOnClickListener(v -> {
                if (selectedTags.contains(opt.getLabel())) {
                    selectedTags.remove(opt.getLabel());
                    if (context instanceof SuggestionActivity) {
                        ((SuggestionActivity) context).removeSelection(fieldId, opt.getValue());
                    }
                } else {
                    // With maxSelections 3 and three tags already chosen, a fourth click shows the
                    // toast and leaves the selection unchanged.
                    if (selectedTags.size() >= maxSelections) {
                        Toast.makeText(itemView.getContext(), "Maximum of " + maxSelections + " Allowed", Toast.LENGTH_LONG).show();
                    } else {
                        selectedTags.add(opt.getLabel());
                        if (context instanceof SuggestionActivity) {
                            ((SuggestionActivity) context).addSelection(fieldId, opt.getValue());
                        }
                    }
                }
                // Rebinds only this item at its current adapter position, so the chip's new style
                // appears.
                notifyItemChanged(getAdapterPosition());
            });
        }
    }
}
