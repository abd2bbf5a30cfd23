/*
 * Lists suggested channels with a name, follower count, cover image and a Follow or Following
 * label. Binding reads each ChannelModel from channels by position. A tap on the row goes to
 * ChannelClickListener. A tap on the follow button goes to ChannelFollowClickListener, which flips
 * the model's flag and asks this adapter to redraw. The host fragment supplies the lifecycle for
 * the database observer that a row tap starts.
 */
package mobi.calrono.app.myday.mydayAdapters.innerAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONObject;

public class ChannelSuggestionAdapter extends RecyclerView.Adapter<ChannelSuggestionAdapter.ChannelViewHolder> {


    /**
     * Lifecycle owner for the observers added in ChannelClickListener.
     */
    Fragment host;
    /**
     * ChannelFollowClickListener reads this list by holder position, so it must match what is on
     * screen.
     */
    List<ChannelModel> channels = new ArrayList<>();
    Context context;
    JSONObject accountDetails;

    public ChannelSuggestionAdapter(Context context, JSONObject accountDetails, Fragment host) {
        this.host = host;
        this.accountDetails = accountDetails;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        ChannelModel channelModel = channels.get(position);

        holder.nameText.setText(channelModel.getName());
        // The follower count is formatted through a string resource that takes the count as its
        // argument.
        holder.followersCountText.setText(holder.followersCountText.getContext().getResources().getString(R.string.count_followers, channelModel.getFollowers()));

        // Rows without a cover picture get the default drawable; setting it explicitly also
        // replaces an image left over from a recycled row.
        if (channelModel.getCover_pic() == null) {
            holder.imageView.setImageResource(R.drawable.default_channel);
        } else {
            ImageLoader.loadImage(channelModel.getCover_pic(), holder.imageView);
        }

        // A null following flag is shown as not following.
        if (channelModel.getFollowing() != null && channelModel.getFollowing()) {
            holder.followButton.setText("Following");
        } else {
            holder.followButton.setText("Follow");
        }

        // Rebuilt on each bind so it captures this row's model.
        holder.itemView.setOnClickListener(new ChannelClickListener(this, holder, channelModel));
    }

    @Override
    public int getItemCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_suggestion_layout, parent, false);
        return new ChannelViewHolder(view);

    }


    class ChannelViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView followersCountText;
        Button followButton;
        ImageView imageView;

        public ChannelViewHolder(View view) {
            super(view);
            followersCountText = view.findViewById(R.id.channel_followers_count_textView);
            nameText = view.findViewById(R.id.channel_name_textView);
            followButton = view.findViewById(R.id.channel_follow_button);
            imageView = view.findViewById(R.id.channel_imageView);

            // Set once per holder; the listener reads the holder's position when clicked, so it
            // stays correct after the holder is recycled.
            followButton.setOnClickListener(new ChannelFollowClickListener(this, ChannelSuggestionAdapter.this, view));
        }
    }

    /**
     * Does not notify; the caller must trigger a redraw. A null list gives a count of zero.
     */
    public void setChannels(List<ChannelModel> channels) {
        this.channels = channels;
    }
}
