/*
 * Adapts a filter's chosen values into removable tags, each showing its lbl and a close button.
 * Tapping close runs RemoveTagListener, which uses the tags, the filter set through setFilter and
 * the activity given to the constructor. setFilter must therefore be called before any removal.
 */
package mobi.calrono.appsv2.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class TagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    JSONArray tags;
    JSONObject filter;
    AppReportFilterActvity activity;

    public TagsAdapter(AppReportFilterActvity activity) {
        this.activity = activity;
    }

    public void setTags(JSONArray tags){
        // Replaces the array without notifying; ComboFilterViewHolder follows this with
        // notifyDataSetChanged.
        this.tags = tags;
    }

    @Override
    public int getItemCount() {
        return tags ==null? 0 : tags.length();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagViewHolder tagViewHolder = (TagViewHolder) holder;
        tagViewHolder.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_list_item, parent, false);
            return new TagViewHolder(view);
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {

        // Gives the remove listener access to the owning adapter
        final TagsAdapter tagsAdapter = TagsAdapter.this;

        TextView label;
        ImageView closeButton;

        public TagViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.text);
            closeButton = (ImageView) itemView.findViewById(R.id.close);
        }

        public void bind(int position) {

            // The position is stored on the button so the remove listener knows which index to
            // drop. After a removal, every row is rebound, so the indexes stay matched.
            closeButton.setTag(position);

            JSONObject selectedItem = tags.optJSONObject(position);

            if(selectedItem!=null){
                label.setText(selectedItem.optString("lbl"));
            }

            // A new listener is set on each bind. It only reads the holder, so a reused holder
            // behaves the same.
            closeButton.setOnClickListener(new RemoveTagListener(this));
        }
    }

    public void setFilter(JSONObject filter) {
        this.filter = filter;
    }
}
