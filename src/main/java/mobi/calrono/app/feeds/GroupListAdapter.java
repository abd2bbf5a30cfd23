/*
 * Shows the groups of FeedGroups, one row per GroupInfo in channelList, and reuses row views
 * through a view holder. Each row gets a name, a member count, a sized profile picture and an
 * admin badge. notifyDataSetChanged also sets the activity's empty-state and footer views from the
 * list size.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;

public class GroupListAdapter extends FeedListAdapter {

    FeedGroups groupsActivity;
    String accountId;

    public GroupListAdapter(FeedGroups activity, String accountId, List<GroupInfo> channelList) {
        super(activity, channelList, 0);
        this.groupsActivity = activity;
        this.accountId = accountId;
    }

    @Override
    public int getCount() {
        return channelList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A row is inflated only when there is no recycled view; its child views are kept in a
        // ViewHolder on the tag, so later rebinds skip findViewById.
        if (view == null) {
            view = groupsActivity.getLayoutInflater().inflate(R.layout.feed_list_group, viewGroup, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.pictureView = (CircularImageView) view.findViewById(R.id.profilePic);
            holder.followView = (TextView) view.findViewById(R.id.follow);
            holder.adminSection = (RelativeLayout) view.findViewById(R.id.adminSection);
            holder.profileSection = view.findViewById(R.id.profileSection);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final GroupInfo group = channelList.get(i);
        holder.nameView.setText(group.getName());

        // Counts of 0 and 1 take the singular: 0 shows "0 member", 1 shows "1 member" and 2 shows
        // "2 members".
        if (group.getMemberCount() <= 1) {
            holder.followView.setText(group.getMemberCount() + " member");
        } else {
            holder.followView.setText(group.getMemberCount() + " members");
        }

        // The picture size is 40 dp converted to pixels for this device.
        FeedUtils.bindProfilePicSized(holder.profileSection, group.getJson(), AppHelper.dpToPx(40, groupsActivity.getApplicationContext()));

        // Both branches set visibility, because a recycled row may still show the badge from a
        // previous group.
        if (group.isAdmin() == true) {
            holder.adminSection.setVisibility(View.VISIBLE);
        } else {
            holder.adminSection.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // An empty list shows the activity's error view in place of rows.
        if (channelList.size() == 0) {
            groupsActivity.errorView.setVisibility(View.VISIBLE);
        } else {
            groupsActivity.errorView.setVisibility(View.GONE);
        }

        // Fewer than 15 groups hides the footer; 15 or more leaves it as it was, since nothing
        // here makes it visible again.
        if (channelList.size() < 15) {
            groupsActivity.footerView.setVisibility(View.INVISIBLE);
        }
    }

    static class ViewHolder {
        private TextView nameView;
        private TextView followView;
        private CircularImageView pictureView;
        private RelativeLayout adminSection;
        private View profileSection;
    }

}
