/*
 * RecyclerView adapter that shows each string of a JSONArray as a tag chip in the selected style.
 * The holder styles the chip once when it is created, and binding only sets the text.
 */
package mobi.calrono.app.feedsV2;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;

public class ChannelSearchAdapter extends RecyclerView.Adapter<ChannelSearchAdapter.SearchViewHolder> {

    /**
     * Read live by getItemCount and bindItem, so after replacing it the list must be told with a
     * notify call; a null array makes getItemCount throw.
     */
    public JSONArray items;

    public ChannelSearchAdapter(JSONArray items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        holder.bindItem(position);
    }

    @Override
    public int getItemCount() {
        return items.length();
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View subView = LayoutInflater.from(parent.getContext()).inflate(R.layout.projects_custom_tags_search_item, parent, false);
        return new SearchViewHolder(subView);
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        TextView tagText;
        public SearchViewHolder(View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.tagTxt);
            tagText.setBackgroundResource(R.drawable.rounded_calrono_blue_shape);
            tagText.setTextColor(Color.WHITE);

        }

        public void bindItem(int position) {
            // optString turns a non-string entry into its string form and a missing index into an
            // empty string instead of throwing.
            tagText.setText(items.optString(position));
        }
    }
}
