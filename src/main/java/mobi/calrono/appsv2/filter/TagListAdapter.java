/*
 * Adapts a JSON array of chosen values into a strip of plain tag views, showing each entry's lbl
 * with no remove control. setTags swaps the array, and the caller must notify the change itself.
 */
package mobi.calrono.appsv2.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.AutoHideTextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class TagListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    JSONArray tags;

    public TagListAdapter(JSONArray tags){
        this.tags = tags;
    }

    public void setTags(JSONArray tags){
        this.tags = tags;
    }

    @Override
    public int getItemCount() {
        // A null array counts as zero tags, so setTags(null) simply empties the strip.
        return tags ==null? 0 : tags.length();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagItemViewHolder tagViewHolder = (TagItemViewHolder) holder;
        tagViewHolder.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout params of the tag_item root are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_item, null, false);
        return new TagItemViewHolder(view);
    }

    public class TagItemViewHolder extends RecyclerView.ViewHolder {

        AutoHideTextView tagView;

        public TagItemViewHolder(View view) {
            super(view);
            tagView = (AutoHideTextView) view.findViewById(R.id.tag);
        }

        public void bind(int position) {
            JSONObject selectedItem = tags.optJSONObject(position);

            // Entries that are not JSON objects are skipped.
            if(selectedItem!=null){
                tagView.setText(selectedItem.optString("lbl"));
            }
        }
    }
}
