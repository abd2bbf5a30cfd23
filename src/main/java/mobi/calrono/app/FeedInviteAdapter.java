/*
 * List adapter that renders invitees from a JSON array, one row per element, and recycles row
 * views through a holder object. Each row shows a name, designations and a profile picture. Its
 * checkbox reflects two sources: whether the row's _id is a key in selectedUsers, and the user's
 * own selected flag, which also shows an overlay over the row.
 */
package mobi.calrono.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.HashMap;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedInviteAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Backing rows. getCount reads its length and getView reads elements by position, so it must
     * be set before the list asks for rows.
     */
    public JSONArray data;

    /**
     * Keyed by user _id. getView checks the box for any row whose _id has a non-null entry here.
     */
    public HashMap<String, JSONObject> selectedUsers = new HashMap<>();

    public FeedInviteAdapter(Activity activity, JSONArray jsonArray) {
        this.activity = activity;
        this.data = jsonArray;
        initSelection();
    }



    @Override
    public int getCount() {
        return data.length();
    }

    /**
     * getItem always returns null and getItemId always returns 0, so row data is reached only
     * through data.
     */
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
        InviteViewHolder holder;

        // A row is inflated only when no recycled view is offered. Its child views are looked up
        // once and cached in the holder stored as the view's tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.feed_invite_list, parent, false);
            holder = new InviteViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.designationView = (TextView) convertView.findViewById(R.id.tvDesig);
            holder.profilePic = (CircularImageView) convertView.findViewById(R.id.profilePic);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            holder.disabledView = convertView.findViewById(R.id.disbledView);
            holder.profileSection = convertView.findViewById(R.id.profileSection);
            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the cached holder, so each field below must be set on every
            // call, or the values of a previously shown user would remain.
            holder = (InviteViewHolder) convertView.getTag();
        }

        JSONObject user = data.optJSONObject(position);

        // The checkbox is set in both branches because the view may be recycled. For example, a
        // row last checked for another user is cleared when this user's _id has no entry.
        if(selectedUsers != null && selectedUsers.get(user.optString("_id")) != null ){
            holder.checkBox.setChecked(true);
        }else {
            holder.checkBox.setChecked(false);
        }



        holder.nameView.setText(user.optString("name"));
        // The user's _id is stored as the name view's tag, so it travels with the row view.
        holder.nameView.setTag(user.optString("_id"));
        FeedUtils.showDesignations(user, holder.designationView);
        FeedUtils.bindProfilePic(holder.profileSection, user);



        // A user whose own selected flag is true gets the overlay shown and the checkbox forced
        // on, overriding the selectedUsers result above.
        if (user.optBoolean("selected")) {
            holder.disabledView.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(true);
        } else {
            holder.disabledView.setVisibility(View.GONE);
        }


        return convertView;
    }

    private void initSelection() {

    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    static class InviteViewHolder {
        private TextView nameView;
        private TextView designationView;
        private CircularImageView profilePic;
        private CheckBox checkBox;
        private View disabledView;
        private View profileSection;
    }
}
