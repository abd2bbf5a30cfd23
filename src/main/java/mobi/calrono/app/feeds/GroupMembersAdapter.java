/*
 * Lists group members from a JSON array, showing each member's name, profile picture and an admin
 * badge. A long press on a row opens the group screen's popup.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupMembersAdapter extends FeedListAdapter {
    NewGroupActivity groupActivity;

    public GroupMembersAdapter(NewGroupActivity activity,JSONArray items) {
        super(activity,items);
        this.groupActivity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Inflates only when no view is recycled; the fields below are set on every call, so a
        // reused row shows no stale name or badge.
        if (convertView == null) {
            rowView = groupActivity.getLayoutInflater().inflate(R.layout.feed_list_group_members, null);

        }
        ImageView icon = (ImageView) rowView
                .findViewById(R.id.profilePic);
        ImageView admin = (ImageView) rowView
                .findViewById(R.id.admin);
        TextView title = (TextView) rowView.findViewById(R.id.name);
        JSONObject photo = items.optJSONObject(position);
        // The default icon is set first, then FeedUtils.bindProfilePic binds the member's picture
        // section.
        icon.setImageResource(R.drawable.ic_male);
        title.setText(photo.optString("name"));
        FeedUtils.bindProfilePic(rowView.findViewById(R.id.profileSection),photo);
        JSONObject map = new JSONObject();
        AppHelper.putJsonValue(map, "position", position);
        AppHelper.putJsonValue(map, "id", photo.optString("_id"));
        if (photo.optBoolean("admin")) {
            admin.setVisibility(View.VISIBLE);
        }
        else admin.setVisibility(View.GONE);
        // The position is stored as the row's tag, and the long-click listener passes the row
        // itself to displayPopUp.
        rowView.setTag(position);
        rowView.setOnLongClickListener(new GroupMemberLongClickListener(this));
        return rowView;
    }
}
