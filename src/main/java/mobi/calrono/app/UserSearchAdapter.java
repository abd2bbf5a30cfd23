/*
 * List adapter for user search results, backed by a JSON array and reusing row views through a
 * holder. In detail mode, rows show the profile picture, name and designations. Otherwise they
 * hide the picture and show the lbl field. Each row's icon shows a selected or unselected checkbox
 * from the item's selected flag, which the item click listener toggles.
 */
package mobi.calrono.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserSearchAdapter extends BaseAdapter {
    /**
     * Replaced by the search response handler and read by the item click listener; getCount uses
     * its length.
     */
    JSONArray data;
    JSONArray extra;
    UserSearchActivity activity;
    /**
     * Chooses between the detailed row and the label-only row in getView.
     */
    boolean showDetails;

    UserSearchAdapter(UserSearchActivity activity, JSONArray data, boolean showDetails) {
        this.activity = activity;
        this.data = data;
        this.showDetails = showDetails;
    }

    UserSearchAdapter(UserSearchActivity activity, JSONArray data, JSONArray extra, boolean showDetails) {
        this.activity = activity;
        this.data = data;
        this.extra = extra;
        this.showDetails = showDetails;
    }

    @Override
    public int getCount() {
        return data.length();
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
        UserViewHolder holder;

        // Child views are inflated and cached only for new rows; recycled rows take the holder
        // from their tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_user, parent, false);

            holder = new UserViewHolder();

            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.designationView = (TextView) convertView.findViewById(R.id.tvDesig);
            holder.profileSection = convertView.findViewById(R.id.profileSection);
            holder.optionIcon = (ImageView) convertView.findViewById(R.id.ivOption);


            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }

        JSONObject userObj = data.optJSONObject(position);

        // Label-only rows hide the profile section on every call and take their text from lbl
        // instead of name.
        if (showDetails) {
            FeedUtils.bindProfilePic(holder.profileSection, userObj);
            holder.nameView.setText(userObj.optString("name"));
            holder.designationView.setText(userObj.optString("designations"));
        } else {
            holder.profileSection.setVisibility(View.GONE);
            holder.nameView.setText(userObj.optString("lbl"));
        }

        // A missing flag counts as false. Both branches set the image, so a recycled row never
        // keeps another user's state.
        if (userObj.optBoolean("selected", false)) {
            holder.optionIcon.setImageResource(R.drawable.rmb_checkbox_selected);
        } else {
            holder.optionIcon.setImageResource(R.drawable.rmb_checkbox_unselected);
        }

        return convertView;
    }

    /**
     * Holds a row's child views, which are looked up once when the row is inflated.
     */
    static class UserViewHolder {
        private TextView nameView;
        private TextView designationView;
        private View profileSection;
        private ImageView optionIcon;
    }

}
