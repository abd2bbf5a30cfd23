/*
 * Shows report members in a list built from a JSON array of user objects, one row per entry. Each
 * row is inflated once, and its child views are cached in a ViewHolder stored as the view's tag,
 * so recycled rows skip the lookups. Refreshing the data also reports the new count to the owning
 * ReportInfoActivity.
 */
package mobi.calrono.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportUserAdapter extends BaseAdapter {
    ReportInfoActivity activity;
    JSONArray users;

    static class ViewHolder {
        private TextView nameView;
        private TextView designationView;
        private TextView permissionView;
        private View profileView;
    }

    public ReportUserAdapter(ReportInfoActivity reportMembersActivity, JSONArray jsonArray) {
        activity = reportMembersActivity;
        users = jsonArray;
    }

    @Override
    public int getCount() {
        // users must not be null here, since its length is read directly.
        return users.length();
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
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.report_user_list, parent, false);

            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.designationView = (TextView) convertView.findViewById(R.id.tvDesig);
            holder.profileView = convertView.findViewById(R.id.profileSection);

            holder.permissionView = (TextView) convertView.findViewById(R.id.rightLbl);
            holder.profileView = convertView.findViewById(R.id.profileSection);


            convertView.setTag(holder);
        } else {
            // A recycled row already carries its ViewHolder as its tag, set when the row was first
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject item = users.optJSONObject(position);

        FeedUtils.bindProfilePic(holder.profileView, item);

        // optString gives an empty string for a missing name or permission, which leaves the label
        // blank.
        holder.nameView.setText(item.optString("name"));
        FeedUtils.showDesignations(item, holder.designationView);
        holder.permissionView.setText(item.optString("permission"));

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (users != null) {
            // A null list skips the count update, but the list view is still notified.
            activity.setMemberCount(users.length());
        }
    }
}
