/*
 * Shows channels from a paged list as rows with a cover, a follower count and follow controls.
 * Binding decides which of the follow button, following button, organization icon and admin icon
 * are visible. It installs fresh listeners each time because holders are recycled. Follow actions
 * go either through a background toggle task or through a direct server request built from the
 * channel id, which first checks connectivity.
 */
package mobi.calrono.app.feedsV2;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import androidx.paging.PagedListAdapter;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONObject;

public class FeedChannelAdapter extends PagedListAdapter<ChannelModel, FeedChannelAdapter.ChannelViewHolder> {

    String listType;
    BaseCalronoActivity activity;
    ChannelListFragment owner;

    private static DiffUtil.ItemCallback<ChannelModel> CHANNEL_DIFF_CALLBACK =
            new ChannelDiffCallback();
    /**
     * owner is the channel list fragment hosting the list; activity supplies resources, the
     * application context and the account id.
     */
    public FeedChannelAdapter(BaseCalronoActivity activity, String listType,ChannelListFragment owner) {
        super(CHANNEL_DIFF_CALLBACK);
        this.activity = activity;
        this.listType = listType;
        this.owner = owner;
    }

    void followChannel(ChannelModel item) {
        // Runs on the shared thread pool executor, so it can run alongside other AsyncTasks
        // instead of waiting in the default serial queue.
        new FollowToggleTask(this, item).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.channel_thumb_item, parent, false);
        return new ChannelViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        ChannelModel channel = getItem(position);
        holder.bind(channel);
    }

    /**
     * With a connection, posts to the follow endpoint for this channel; for channel id "abc" the
     * url ends in "feeds/follow/channel/abc/". Without one, only a long toast is shown and nothing
     * is sent.
     */
    void requestFollow(String channelId){
        if(NetworkUtils.isConnected(this.activity.getApplicationContext())){
            JSONObject json = new JSONObject();
            AppHelper.putJsonValue(json, "url", AppConstants.websiteUrl + "feeds/follow/channel/" + channelId + "/");
            new ServerRequestTask(this.activity.getApplicationContext(), 1, activity.getAccountId()).execute(json);
        }else{
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.network_conn_problems), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each call returns a new listener, so the follow and following buttons get separate instances
     * for the same channel.
     */
    public View.OnClickListener clickListenerFor(ChannelModel item){
        return new FollowClickListener(this, item);
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        // The adapter this row belongs to; its listeners reach the adapter's state through it.
        final FeedChannelAdapter adapter = FeedChannelAdapter.this;
        ImageView coverImage;
        TextView nameText;
        TextView followersText;
        Button followButton;
        Button followingButton;
        TextView orgLabel;
        ImageView orgIcon;
        ImageView adminIcon;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            this.adminIcon = itemView.findViewById(R.id.img_admin);
            this.nameText = itemView.findViewById(R.id.channel_name_textView);
            this.orgIcon = itemView.findViewById(R.id.img_org);
            this.followersText = itemView.findViewById(R.id.channel_followers_count_textView);
            this.coverImage = itemView.findViewById(R.id.channel_imageView);
            this.followButton = itemView.findViewById(R.id.channel_follow_button);
            this.followingButton = itemView.findViewById(R.id.channel_following);
            this.orgLabel = itemView.findViewById(R.id.orgChannelLbl);
        }

        public void bind(ChannelModel channel) {
            nameText.setText(channel.getName());
            // The plural form is chosen from the count, and a null follower count is shown as
            // zero.
            if(channel.getFollowers()!=null){
                followersText.setText(activity.getResources().getQuantityString(R.plurals.follower_with_count, channel.getFollowers(), channel.getFollowers()));
            }else{
                followersText.setText(activity.getResources().getQuantityString(R.plurals.follower_with_count, 0, 0));
            }
            // orgLabel is hidden on every bind.
            orgLabel.setVisibility(View.GONE);
            // Visibility is set in three steps, each later one overriding the earlier ones. The
            // following state picks one of the two buttons. An "organization" privacy hides both
            // and shows the org icon. Admin rights hide both and show the admin icon. An admin of
            // an organization channel therefore sees both icons and no button.
            if(channel.getFollowing() != null && channel.getFollowing()) {
                followingButton.setVisibility(View.VISIBLE);
                followButton.setVisibility(View.GONE);

            }else{

                followButton.setVisibility(View.VISIBLE);
                followingButton.setVisibility(View.GONE);
            }

            if (channel.getPrivacy() != null && channel.getPrivacy().equals("organization")) {
                followButton.setVisibility(View.GONE);
                followingButton.setVisibility(View.GONE);
                orgIcon.setVisibility(View.VISIBLE);
            }else{
                orgIcon.setVisibility(View.GONE);
            }
            if(channel.getAdmin()){
                followButton.setVisibility(View.GONE);
                followingButton.setVisibility(View.GONE);
                adminIcon.setVisibility(View.VISIBLE);
            }else{
                adminIcon.setVisibility(View.GONE);
            }
            // Clears the bitmap left from the row's previous channel before the thumbnail load or
            // the default image takes its place.
            coverImage.setImageBitmap(null);
            if(channel.getCover_pic()!=null){
                ImageLoader.loadSmallThumbnail(channel.getCover_pic(), coverImage);
            }else{
                coverImage.setImageResource(R.drawable.default_channel_two);
            }

            // Listeners are replaced on each bind, so taps act on the channel now shown and not on
            // one bound earlier to this recycled holder.
            itemView.setOnClickListener(new ChannelClickListener(this, channel));
            followButton.setOnClickListener(clickListenerFor(channel));
            followingButton.setOnClickListener(clickListenerFor(channel));

        }
    }
}
