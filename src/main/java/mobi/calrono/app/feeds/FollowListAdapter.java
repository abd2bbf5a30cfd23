/*
 * Shows people from a JSON array, each row with a picture, name, designations and a follow toggle;
 * when built for a channel, rows also get admin markers and a member menu. getView binds each row
 * and attaches listeners made for its position: FollowListProfileClickListener on tap,
 * FollowClickListener on the toggle, and MemberLongClickListener on long press when
 * channel.isAdmin() is true. The menu methods set up feed_popup_group with remove at index 0, make
 * admin at 1 and remove admin at 2, and pass choices to FollowMenuItemClickListener or
 * MemberMenuItemClickListener. FollowMenuItemClickListener edits items and calls
 * notifyDataSetChanged, which refreshes the rows and the empty-list view.
 */
package mobi.calrono.app.feeds;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowListAdapter extends FeedListAdapter {

    FollowListActivity followListActivity;
    String currentUserId;
    ChannelInfo channel;
    /**
     * Set only by the channel constructor; this drawable appears to the right of the name of
     * members whose JSON has admin true.
     */
    int adminIconRes;

    /**
     * Leaves channel null, so admin markers and the long-press menu are never bound.
     */
    FollowListAdapter(FollowListActivity activity, JSONArray items) {
        super(activity, items);
        followListActivity = activity;
        currentUserId = activity.accountDetails.optString("userId");
    }

    FollowListAdapter(FollowListActivity activity, JSONArray items, ChannelInfo channel) {
        super(activity, items);
        followListActivity = activity;
        currentUserId = activity.accountDetails.optString("userId");
        this.channel = channel;
        adminIconRes = R.drawable.admin_small_vector;
    }


    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FollowViewHolder holder;
        if (convertView == null) {
            LayoutInflater vi;
            vi = followListActivity.getLayoutInflater();

            convertView = vi.inflate(R.layout.feed_item_follows, parent, false);
            holder = new FollowViewHolder();

            holder.name = convertView.findViewById(R.id.tvName);
            holder.designation = convertView.findViewById(R.id.tvDesig);
            holder.profilePic = convertView.findViewById(R.id.profilePic);
            holder.inviteButton = convertView.findViewById(R.id.invite);
            holder.container = convertView.findViewById(R.id.container);
            holder.profileSection = convertView.findViewById(R.id.profileSection);
            convertView.setTag(holder);
        } else {
            holder = (FollowViewHolder) convertView.getTag();
        }
        JSONObject myFeed = items.optJSONObject(position);
        FeedUtils.bindProfilePic(holder.profileSection, myFeed);
        holder.name.setText(myFeed.optString("name") + "  ");
        FeedUtils.showDesignations(myFeed, holder.designation);
        // The toggle button's tag packs the row position, the person's _id and the current follow
        // state into one JSON object.
        JSONObject buttonTag = new JSONObject();
        AppHelper.putJsonValue(buttonTag, "position", position);
        AppHelper.putJsonValue(buttonTag, "_id", myFeed.optString("_id"));
        if (myFeed.optBoolean("following")) {
            holder.inviteButton.setImageResource(R.drawable.following_user_vector);
            AppHelper.putJsonValue(buttonTag, "following", true);
        } else {
            holder.inviteButton.setImageResource(R.drawable.follow_user_vector);
            AppHelper.putJsonValue(buttonTag, "following", false);
        }
        holder.inviteButton.setTag(buttonTag);
        // The current user's own row gets no follow button, and the id match ignores case.
        if (myFeed.optString("_id").equalsIgnoreCase(currentUserId)) {
            holder.inviteButton.setVisibility(View.GONE);
        } else {
            holder.inviteButton.setVisibility(View.VISIBLE);
            holder.inviteButton.setOnClickListener(getInviteClickListener());
        }
        // The admin marker applies only in channel mode, and long press is bound only when
        // channel.isAdmin() is true.
        if(channel != null){
            if (channel.isAdmin())
                holder.container.setOnLongClickListener(getItemLongClickListener(position));

            if (myFeed.optBoolean("admin")) {
                holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, adminIconRes, 0);
            } else {
                holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }



        // A fresh click listener holding this position is attached on every bind, replacing the
        // one from the row's previous item.
        holder.container.setOnClickListener(getItemClickListener(position));
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Shows the activity's empty-list view when no items remain, for example after the last
        // member is deleted from the menu.
        if (items.length() == 0)
            followListActivity.emptyList.setVisibility(View.VISIBLE);
        else
            followListActivity.emptyList.setVisibility(View.GONE);
    }

    public View.OnClickListener getItemClickListener(final int position) {
        return new FollowListProfileClickListener(this, position);
    }

    public View.OnLongClickListener getItemLongClickListener(final int position) {
        return new MemberLongClickListener(this, position);
    }

    /**
     * Requires the channel constructor, because the channel's privacy is read; entries are reached
     * by index, so their order in feed_popup_group matters.
     */
    final boolean showFollowMenu(View v, final int position) {
        PopupMenu popup = new PopupMenu(followListActivity, v);
        popup.setOnMenuItemClickListener(new FollowMenuItemClickListener(this, position));
        popup.inflate(R.menu.feed_popup_group);
        popup.getMenu().getItem(1).setTitle(R.string.make_channel_admin);
        popup.getMenu().getItem(2).setTitle(R.string.remove_channel_admin);

        // The privacy branch runs first and the admin branch below then decides items 1 and 2. For
        // example, an organization channel with a non-admin member shows remove and make admin,
        // while a non-organization channel with an admin member shows only remove admin.
        if (channel.getPrivacy().equals("organization")) {
            popup.getMenu().getItem(0).setTitle(R.string.remove);
            popup.getMenu().getItem(2).setVisible(true);
        } else {
            popup.getMenu().getItem(0).setVisible(false);
        }

        if (items.optJSONObject(position).optBoolean("admin")) {
            popup.getMenu().getItem(2).setVisible(true);
            popup.getMenu().getItem(1).setVisible(false);
        } else {
            popup.getMenu().getItem(1).setVisible(true);
            popup.getMenu().getItem(2).setVisible(false);
        }
        popup.show();
        return false;
    }

    public View.OnClickListener getInviteClickListener() {
        return new FollowClickListener(this);
    }

    /**
     * Builds the same menu as showFollowMenu but with the framework PopupMenu and
     * MemberMenuItemClickListener; configureMenu inflates, sets up and shows it.
     */
    @SuppressLint("NewApi")
    boolean showPopupMenu(final View v, final int position) {

        android.widget.PopupMenu popup = new android.widget.PopupMenu(followListActivity, v);
        popup.setOnMenuItemClickListener(new MemberMenuItemClickListener(this, position));
        configureMenu(popup, position);
        return false;
    }


    /**
     * Also needs a non-null channel, and sets up the entries by index exactly as showFollowMenu
     * does.
     */
    public void configureMenu(android.widget.PopupMenu popup, final int position) {
        popup.inflate(R.menu.feed_popup_group);
        popup.getMenu().getItem(1).setTitle(R.string.make_channel_admin);
        popup.getMenu().getItem(2).setTitle(R.string.remove_channel_admin);

        if (channel.getPrivacy().equals("organization")) {
            popup.getMenu().getItem(0).setTitle(R.string.remove);
            popup.getMenu().getItem(2).setVisible(true);
        } else {
            popup.getMenu().getItem(0).setVisible(false);
        }
        if (items.optJSONObject(position).optBoolean("admin")) {
            popup.getMenu().getItem(2).setVisible(true);
            popup.getMenu().getItem(1).setVisible(false);
        } else {
            popup.getMenu().getItem(1).setVisible(true);
            popup.getMenu().getItem(2).setVisible(false);
        }
        popup.show();
    }


    /**
     * Caches the row's views so recycled rows skip findViewById.
     */
    static class FollowViewHolder {
        private TextView name;
        private TextView designation;
        private CircularImageView profilePic;
        private ImageView inviteButton;
        private RelativeLayout container;
        private View profileSection;
    }
}
