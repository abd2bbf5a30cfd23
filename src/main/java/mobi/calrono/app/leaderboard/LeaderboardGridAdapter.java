/*
 * Shows a JSONArray of leaderboard topics in a RecyclerView, drawing element 0 with a header
 * layout and the rest as grid cards. Each element gives a topic name, an optional yourSNo rank,
 * and a data array whose first entry supplies the name, designations and picture shown. Clicking a
 * card, or the header's view-details link, opens the details screen through DetailsClickListener
 * with that element's JSON. The listener reads this adapter's package-visible activity.
 */
package mobi.calrono.app.leaderboard;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaderboardGridAdapter extends RecyclerView.Adapter<LeaderboardGridAdapter.GridViewHolder> {

    private JSONArray data;
    Activity activity;
    /**
     * Only position 0 gets headerViewType; the two values just need to differ.
     */
    private static int headerViewType = 100;
    private static int itemViewType = 101;

    public LeaderboardGridAdapter(JSONArray data, Activity activity) {
        this.data = data;
        this.activity = activity;

    }

    /**
     * Serves both layouts, so each must contain every view bound at all positions; period and
     * viewDetails are used only at position 0.
     */
    class GridViewHolder extends RecyclerView.ViewHolder {

        public TextView nameInitials,rank,name,designation,topic,viewDetails,period;
        public CircularImageView image;
        public String profilePicThumbnail;
        public LinearLayout yourRankLayout;
        public CardView cardView;

        private GridViewHolder(View itemView) {

            super(itemView);
            rank = (TextView)itemView.findViewById(R.id.rank);
            name = (TextView)itemView.findViewById(R.id.name);
            nameInitials = (TextView) itemView.findViewById(R.id.nameInitials);
            designation = (TextView)itemView.findViewById(R.id.designation);
            topic = (TextView)itemView.findViewById(R.id.topic);
            period = itemView.findViewById(R.id.period);
            viewDetails = itemView.findViewById(R.id.viewDetails);
            yourRankLayout = itemView.findViewById(R.id.yourRankLayout);
            image = (CircularImageView) itemView.findViewById(R.id.image);
            cardView = itemView.findViewById(R.id.card_view);

        }

    }

    @Override
    public int getItemCount() {
        return data.length();
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return headerViewType;
        }else
            return itemViewType;
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        // Each element needs a non-empty data array, because optJSONArray and optJSONObject return
        // null otherwise and the chained calls throw NullPointerException.
        JSONObject item = data.optJSONObject(position);
        holder.topic.setText(item.optString("name"));
        holder.name.setText(item.optJSONArray("data").optJSONObject(0).optString("name"));
        holder.designation.setText(item.optJSONArray("data").optJSONObject(0).optString("designations"));

        if(item.has("yourSNo")){
            // Example: yourSNo 7 shows as "7", with no # prefix; without it the layout is hidden
            // but keeps its space.
            holder.rank.setText(String.valueOf(item.optInt("yourSNo")));
            holder.yourRankLayout.setVisibility(View.VISIBLE);
        }else{
            holder.yourRankLayout.setVisibility(View.INVISIBLE);
        }
        holder.cardView.setOnClickListener(createClickListener(item));
        // This tests for the key rather than an empty string, and it loads with
        // ImageLoader.loadImage rather than loadSmallThumbnail.
        if(item.optJSONArray("data").optJSONObject(0).has("profile_pic_thumbnail")){
            holder.profilePicThumbnail = item.optJSONArray("data").optJSONObject(0).optString("profile_pic_thumbnail");
            holder.image.clearColorFilter();
            holder.nameInitials.setText("");
            ImageLoader.loadImage(holder.profilePicThumbnail, holder.image);
        }else{
            holder.nameInitials.setText(FeedUtils.getInitials(item.optJSONArray("data").optJSONObject(0).optString("name")));
            // pic_color must be a colour string Color.parseColor accepts, or it throws
            // IllegalArgumentException.
            holder.image.setColorFilter(Color.parseColor(item.optJSONArray("data").optJSONObject(0).optString("pic_color")));

        }

        // Only the header gets the view-details link and the period text from subName.
        if(position == 0){
            holder.viewDetails.setOnClickListener(createClickListener(item));
            holder.period.setText(item.optString("subName"));
        }
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == headerViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leaderboard_list_header, parent, false);
            return new GridViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leaderboard_grid_item, parent, false);
            return new GridViewHolder(view);
        }
    }

    /**
     * Each call makes a new listener holding the item's JSON; it reads activity from this adapter
     * when clicked.
     */
    private View.OnClickListener createClickListener(JSONObject itemData){
        return new DetailsClickListener(this, itemData);
    }
}
