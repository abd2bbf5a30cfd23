/*
 * Binds a list of LeaderboardEntry objects to RecyclerView rows, one row per entry in list order.
 * Each bind turns the entry into a rank JSON object and a profile JSON object, then fills the
 * rank, name, designation, rupee value and trend icon from them. The picture is either a small
 * thumbnail loaded through ImageLoader or a tinted circle with the name's initials. Every row is
 * inflated from one layout, and each holder looks up its child views once.
 */
package mobi.calrono.app.leaderboard;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONObject;

public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.ItemViewHolder>{


    /**
     * Held by reference, not copied; getItemCount reads its size on each call, so list changes
     * show only after the adapter is notified.
     */
    private ArrayList<LeaderboardEntry> items;
    /**
     * Used to resolve the rupees string in onBindViewHolder.
     */
    private Activity activity;

    public LeaderboardAdapter(ArrayList<LeaderboardEntry> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    /**
     * Caches a row's child views so binds skip repeated lookups. nameInitials is found inside the
     * imageLayout child, so the layout must nest it there. profilePicThumbnail holds the URL
     * shown, or null when the initials circle is used.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView nameInitials,rank,name,designation,value;
        public ImageView trendIcon;
        public CircularImageView image;
        public String profilePicThumbnail;

        private ItemViewHolder(View itemView) {
            super(itemView);
            rank = (TextView)itemView.findViewById(R.id.rank);
            name = (TextView)itemView.findViewById(R.id.name);
            designation = (TextView)itemView.findViewById(R.id.designation);
            value = (TextView)itemView.findViewById(R.id.value);
            trendIcon = (ImageView)itemView.findViewById(R.id.current);
            image = (CircularImageView) itemView.findViewById(R.id.image);
            View imageLayout = itemView.findViewById(R.id.imageLayout);
            nameInitials = (TextView) imageLayout.findViewById(R.id.nameInitials);
        }



    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        JSONObject profile = items.get(position).toProfileJson();
        JSONObject rank = items.get(position).toRankJson();
        // optInt gives 0 for a missing sNo, so such an entry shows as #0.
        holder.rank.setText("#"+rank.optInt("sNo"));
        holder.name.setText(profile.optString("name"));
        holder.designation.setText(profile.optString("designations"));

        // Example: a value of 1500 shows as the rupees string, a space, then 1500.
        String value = activity.getString(R.string.rupees)+" "+String.valueOf(rank.optInt("value"));
        holder.value.setText(value);

        // toRankJson leaves trend out when it is null, so the icon is hidden; INVISIBLE keeps the
        // row's spacing.
        if(rank.has("trend")){
            holder.trendIcon.setVisibility(View.VISIBLE);
            holder.trendIcon.setImageResource(trendIconResource(rank.optString("trend")));
        }else{
            holder.trendIcon.setVisibility(View.INVISIBLE);
        }

        // A row without a thumbnail (the details screen stores an absent one as "") shows the
        // tinted circle with initials instead. In that branch pic_color must be a colour string
        // that Color.parseColor accepts, or it throws.
        if(!profile.optString("profile_pic_thumbnail").equals("")){
            holder.profilePicThumbnail = profile.optString("profile_pic_thumbnail");
            // Clears any tint and initials a recycled row kept from an earlier bind that took the
            // other branch.
            holder.image.clearColorFilter();
            holder.nameInitials.setText("");
            ImageLoader.loadSmallThumbnail(holder.profilePicThumbnail,holder.image);
        }else{
            holder.profilePicThumbnail = null;
            // An empty URL cancels the load an earlier bind of this row started, then the circle
            // takes the place of its picture.
            ImageLoader.loadSmallThumbnail(null, holder.image);
            holder.image.setImageResource(R.drawable.circle_vector);
            holder.image.setColorFilter(Color.parseColor(profile.optString("pic_color")));
            holder.nameInitials.setText(FeedUtils.getInitials(profile.optString("name")));
        }

    }




    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses the same layout; attachToRoot is false
        // because RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leaderboard_details_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    // Maps a trend value to its drawable; 0 for unknown values
    public static int trendIconResource(String value){
        // A switch on a null String throws NullPointerException; the caller passes optString,
        // which never returns null.
        switch (value){
            case "new":
                return R.drawable.new_icon;
            case "up":
                return R.drawable.up_arrow;
            case "down":
                return R.drawable.down_arrow;
            case "same":
                return R.drawable.no_change_icon;
        }
        return 0;
    }
}
