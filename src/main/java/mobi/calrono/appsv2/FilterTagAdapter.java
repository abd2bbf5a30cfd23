/*
 * Selection is kept inside the tag objects as a "selected" flag, so binding, getSelectedTags and
 * reset all read and write the same JSON array. A tap flips the flag, rebinds that row and asks
 * the host to load again. reset clears every flag and rebinds the whole strip.
 */
package mobi.calrono.appsv2;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The strip of an app's filter tags over its report list. A tap selects or clears a tag and the
 * list loads again with the selected tags (AppLandingFragment.getAppId sends them as "filter_tags").
 */
public class FilterTagAdapter extends RecyclerView.Adapter<FilterTagAdapter.TagHolder> {

    final JSONArray tags;
    final AppLandingFragment host;

    public FilterTagAdapter(JSONArray tags, AppLandingFragment host) {
        // A null array becomes an empty one, so the strip shows no tags and getSelectedTags
        // returns an empty array.
        this.tags = tags != null ? tags : new JSONArray();
        this.host = host;
    }

    /** The ids of the selected tags. */
    public JSONArray getSelectedTags() {
        JSONArray selected = new JSONArray();
        for (int i = 0; i < tags.length(); i++) {
            // optBoolean reads a missing flag as false, so tags that were never tapped count as
            // not selected.
            if (tags.optJSONObject(i).optBoolean("selected")) {
                selected.put(tags.optJSONObject(i).optString("_id"));
            }
        }
        return selected;
    }

    /** Clears every selected tag. */
    public void reset() {
        for (int i = 0; i < tags.length(); i++) {
            // Removing the key returns each tag to its untapped form; optBoolean reads a missing
            // flag and false the same way.
            tags.optJSONObject(i).remove("selected");
        }
        notifyDataSetChanged();
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_tag_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TagHolder holder, int position) {
        JSONObject tag = tags.optJSONObject(position);
        // The label is "lbl" when present, else "name", else an empty string.
        holder.label.setText(tag.optString("lbl", tag.optString("name")));
        boolean selected = tag.optBoolean("selected");
        holder.label.setTextColor(selected ? Color.WHITE : Color.BLACK);
        holder.label.setBackgroundColor(ContextCompat.getColor(holder.label.getContext(), selected ? R.color.calrono_title : R.color.lighter_grey));
        holder.label.setOnClickListener(v -> {
            // The flag is flipped on the object the array holds, so getSelectedTags sees the
            // change before getAppId runs below.
            AppHelper.putJsonValue(tag, "selected", !tag.optBoolean("selected"));
            notifyItemChanged(position);
            host.getAppId();
        });
    }

    @Override
    public int getItemCount() {
        return tags.length();
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        final TextView label;

        TagHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.lbl);
        }
    }
}
