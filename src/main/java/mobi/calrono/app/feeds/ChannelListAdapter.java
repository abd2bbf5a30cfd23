/*
 * Binds a list of ChannelInfo items to channel rows and handles the follow and unfollow buttons on
 * them. getView fills a recycled row through a ChannelViewHolder. It stores the row's position in
 * the tag of both follow layouts and gives both the listener from getChannelClickListener, which
 * reads that tag back to find the item. A follow or unfollow starts the request, flips the item's
 * following flag at once, refreshes the list and hands the item to ChannelStore. Cover images load
 * through ImageLoader with a PicassoVisibilityCallback that adjusts the row's placeholder and
 * progress bar.
 */
package mobi.calrono.app.feeds;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONObject;

public class ChannelListAdapter extends FeedListAdapter {

    /**
     * The FeedGroups activity passed to the constructor; it supplies the inflater, resources,
     * dialogs and the accountDetails used to build request URLs.
     */
    FeedBaseActivity feedActivity;
    /**
     * Receives, through updateChannel, each channel whose follow flag changes.
     */
    ChannelStore channelHelper;

    ChannelListAdapter(FeedGroups activity, List<ChannelInfo> postList) {
        super(activity, postList);
        feedActivity = activity;
        channelHelper = new ChannelStore(activity);
    }


    @Override
    public int getCount() {
        // postList comes from the superclass constructor, and indexes into it are what the follow
        // layouts carry as tags.
        return postList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder;
        ChannelInfo myFeed;
        // Rows are inflated once and then reused, so every branch below sets both states of a
        // view; otherwise values from the previously shown channel would remain.
        if (convertView == null) {
            LayoutInflater vi;
            vi = feedActivity.getLayoutInflater();
            convertView = vi.inflate(R.layout.list_channel, parent, false);
            holder = new ChannelViewHolder();

            holder.name = convertView.findViewById(R.id.name);
            holder.extraInfo = convertView.findViewById(R.id.extra_info);
            holder.coverPic = convertView.findViewById(R.id.coverPic);
            holder.profilePic = convertView.findViewById(R.id.profilePic);
            holder.adminIcon = convertView.findViewById(R.id.adminIcon);
            holder.channelItemBackground = convertView.findViewById(R.id.channelItemBackground);
            holder.followersCount = convertView.findViewById(R.id.followersCount);
            holder.followers = convertView.findViewById(R.id.followers);
            holder.followingLayout = convertView.findViewById(R.id.following);
            holder.followLayout = convertView.findViewById(R.id.followLayout);
            holder.profileSection = convertView.findViewById(R.id.profileSection);
            holder.progressBar = convertView.findViewById(R.id.progress_bar);
            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }
        myFeed = postList.get(position);
        // Two spaces are appended to the name, which places a gap between the text and any
        // drawable set on its right below.
        holder.name.setText(myFeed.getName().concat("  "));
        // The click listener reads this position tag back, so it is refreshed on every bind of a
        // recycled row.
        holder.followingLayout.setTag(position);
        holder.followLayout.setTag(position);
        if (!myFeed.getHashtag().equals("")) {
            holder.extraInfo.setText(myFeed.getHashtag());
            holder.extraInfo.setVisibility(View.VISIBLE);
        } else {
            holder.extraInfo.setVisibility(View.GONE);
        }
        // Exactly one of the two layouts is visible after this branch, though the organization
        // check below can hide the following layout as well.
        if (myFeed.isFollowing()) {
            holder.followingLayout.setVisibility(View.VISIBLE);
            holder.followLayout.setVisibility(View.GONE);
        } else {
            holder.followingLayout.setVisibility(View.GONE);
            holder.followLayout.setVisibility(View.VISIBLE);
        }
        if (myFeed.isAdmin()) {
            holder.adminIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row does not shift between
            // admin and non-admin channels.
            holder.adminIcon.setVisibility(View.INVISIBLE);
        }
            // Organization channels get a marker drawable and a disabled, hidden following layout;
            // for example, a followed organization channel first gets followingLayout VISIBLE and
            // followLayout GONE above, then loses followingLayout here, so neither button shows.
            if (myFeed.getPrivacy().equals("organization")) {
                holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.orgchannel_vector, 0);
                holder.followingLayout.setEnabled(false);
                holder.followingLayout.setVisibility(View.GONE);
            } else {
                holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.followingLayout.setEnabled(true);
            }
        FeedUtils.bindProfilePic(holder.profileSection, myFeed.getJson());
        // With a cover URL, the plain background is hidden and the image is loaded; the callback
        // shows the background again if loading fails.
        if (!myFeed.getCoverPic().equals("")) {
            holder.channelItemBackground.setVisibility(View.GONE);
            Uri thumbUri = Uri.parse(myFeed.getCoverPic());

            PicassoVisibilityCallback picassoVisibilityCallback = new PicassoVisibilityCallback(this, holder);
            ImageLoader.loadMediumThumbnailWithCallback(thumbUri.toString(), holder.coverPic, picassoVisibilityCallback);
        } else {
            holder.channelItemBackground.setVisibility(View.VISIBLE);
            // Without a cover URL, FeedUtils chooses the default image from the channel's admin
            // count.
            holder.coverPic.setImageResource(FeedUtils.getDefaultChannelImage(myFeed.getAdminCount()));

        }

        holder.followingLayout.setOnClickListener(getChannelClickListener());
        holder.followLayout.setOnClickListener(getChannelClickListener());
        // Concatenating onto an empty string turns the follower count into text, and the label
        // beside it picks its plural form from the same count.
        holder.followersCount.setText("".concat(String.valueOf(myFeed.getFollowers())));
        holder.followers.setText(feedActivity.getResources().getQuantityString(R.plurals.follower, myFeed.getFollowers()));
        return convertView;
    }

    public View.OnClickListener getChannelClickListener() {
        return v -> {
            // The tag set in getView holds the row position, which indexes postList to find the
            // channel.
            final int index = Integer.parseInt(v.getTag().toString());
            final ChannelInfo myFeed = postList.get(index);
            if (myFeed.isFollowing()) {
                // A followed channel where the user is admin and getCoverPicId() is at most 1
                // cannot be unfollowed here: only a toast is shown and no request is sent.
                if(myFeed.isAdmin() && myFeed.getCoverPicId() <= 1 ) {
                    Toast.makeText(feedActivity.getApplicationContext(), R.string.unfollow_failed, Toast.LENGTH_LONG).show();
                } else {
                    // Otherwise, unfollowing waits for the user to confirm in a dialog, and
                    // nothing changes if the dialog is cancelled.
                    FeedUtils.showDialogWithCancel(feedActivity, feedActivity.getString(R.string.unfollow_msg),
                            R.drawable.icon_channel_header, feedActivity.getResources().getColor(R.color.channel_header),
                        confirmView -> {
                            String channelId = myFeed.getId();
                            JSONObject putObj = new JSONObject();
                            // The unfollow request carries only a url, websiteUrl +
                            // feeds/<accountId>/<userId>/follow/channel/<channelId>/, with no data
                            // object.
                            AppHelper.putJsonValue(putObj, "url", AppConstants.websiteUrl + "feeds/" + feedActivity.accountDetails.optString("accountId") + "/" + feedActivity.accountDetails.optString("userId") + "/follow/channel/" + channelId + "/");
                            ServerRequestTask putRequest = new ServerRequestTask(feedActivity.getApplicationContext(), 1, feedActivity.accountDetails.optString("accountId"));
                            putRequest.execute(putObj);
                            // The local flag flips as soon as the request is started; no callback
                            // is passed, so nothing here waits for or checks the server's answer.
                            myFeed.setFollowing(!myFeed.isFollowing());
                            notifyDataSetChanged();
                            channelHelper.updateChannel(myFeed);
                            postList.set(index, myFeed);
                            // Closes the confirmation dialog through the static
                            // FeedUtils.currentDialog reference.
                            FeedUtils.currentDialog.hide();
                            }
                            , null, feedActivity.getString(R.string.unfollow));
                }

            } else {
                // Following uses the same URL as unfollowing but adds a data object holding the
                // user's userId, and it has no confirmation step.
                String channelId = myFeed.getId();
                JSONObject putObj = new JSONObject();
                JSONObject putData = new JSONObject();
                AppHelper.putJsonValue(putData, "user_id", feedActivity.accountDetails.optString("userId"));
                AppHelper.putJsonValue(putObj, "data", putData);
                AppHelper.putJsonValue(putObj, "url", AppConstants.websiteUrl + "feeds/" + feedActivity.accountDetails.optString("accountId") + "/" + feedActivity.accountDetails.optString("userId") + "/follow/channel/" + channelId + "/");
                ServerRequestTask putRequest = new ServerRequestTask(feedActivity.getApplicationContext(), 1, feedActivity.accountDetails.optString("accountId"));
                putRequest.execute(putObj);
                myFeed.setFollowing(!myFeed.isFollowing());
                notifyDataSetChanged();
                channelHelper.updateChannel(myFeed);
                postList.set(index, myFeed);
            }
        };
    }


    /**
     * Caches the row's views; progressBar and channelItemBackground are package-private because
     * PicassoVisibilityCallback, a separate class, changes them.
     */
    static class ChannelViewHolder {
        private TextView name;

        private TextView extraInfo;
        private CircularImageView profilePic;
        private ImageView coverPic;
        private ImageView adminIcon;
        private TextView followers;
        private TextView followersCount;
        private LinearLayout followingLayout;
        private LinearLayout followLayout;
        private View profileSection;
        ProgressBar progressBar;
        RelativeLayout channelItemBackground;
    }
}
