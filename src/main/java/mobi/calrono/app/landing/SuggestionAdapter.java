package mobi.calrono.app.landing;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists suggested users or channels from a JSONArray. isUserList chooses the fields shown and
 * which follow endpoint FollowClickListener calls.
 */
public class SuggestionAdapter extends BaseAdapter {
    SuggestionActivity activity;
    /**
     * items can be replaced from outside, and getCount reads it on every call, so
     * notifyDataSetChanged must follow a replacement.
     */
    JSONArray items;
    boolean isUserList;

    SuggestionAdapter(SuggestionActivity activity, JSONArray items, boolean isUserList){
        this.activity = activity;
        this.items=items;
        this.isUserList=isUserList;
    }
    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public Object getItem(int position) {
        // Row data is read from items by position, not through getItem or getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // View lookups happen only when a row is inflated. Recycled rows reuse the holder stored
        // in their tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.suggestion_user_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.designationView = (TextView) convertView.findViewById(R.id.tvDesig);
            viewHolder.followersView =(TextView) convertView.findViewById(R.id.tvFollow);
            viewHolder.profilePic =(CircularImageView) convertView.findViewById(R.id.profilePic);
            viewHolder.followButton =(ImageView) convertView.findViewById(R.id.followButton);
            viewHolder.profileSection =convertView.findViewById(R.id.profileSection);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        JSONObject user = items.optJSONObject(position);
        viewHolder.nameView.setText(user.optString("name"));
        if(isUserList){ // If it is userList
            viewHolder.designationView.setText(user.optString("designations"));
            FeedUtils.bindProfilePic(viewHolder.profileSection,user);
        }else{ // If it is channelList
            // The second line is hidden when "hashtag" is absent or is the text "null", which
            // optString returns for a JSON null.
            if(user.has("hashtag") && !user.optString("hashtag").equals("null")){
                viewHolder.designationView.setText(user.optString("hashtag"));
                viewHolder.designationView.setVisibility(View.VISIBLE);
            }else {
                viewHolder.designationView.setVisibility(View.GONE);
            }
            FeedUtils.bindProfilePic(viewHolder.profileSection,user);
        }

        Spannable followerText = new SpannableString(
                String.format(activity.getString(R.string.followers),user.optString("followers")));
        // Only the first followers.length() characters are bolded, so the format string must start
        // with the count. For example, "12" bolds characters 0 to 2.
        followerText.setSpan(new StyleSpan(Typeface.BOLD), 0, user.optString("followers").length(), 0);
        viewHolder.followersView.setText(followerText);

        // A fresh tag is built on each bind. "position" indexes back into items, "_id" builds the
        // URL, and "following" chooses the toggle direction.
        JSONObject json=new JSONObject();
        AppHelper.putJsonValue(json,"position",position);
        AppHelper.putJsonValue(json,"_id",user.optString("_id"));
        AppHelper.putJsonValue(json,"following",user.optBoolean("following"));
        viewHolder.followButton.setTag(json);
        viewHolder.followButton.setOnClickListener(getFollowClickListener());

        // The icon is set in both branches because a recycled row still shows the previous row's
        // icon.
        if(user.optBoolean("following"))
            viewHolder.followButton.setImageResource(R.drawable.following_user_vector);
        else
            viewHolder.followButton.setImageResource(R.drawable.follow_user_vector);

        return convertView;
    }

    public View.OnClickListener getFollowClickListener(){
        return new FollowClickListener(this);
    }

    static class ViewHolder {
        private TextView nameView;
        private TextView designationView;
        private TextView followersView;
        private CircularImageView profilePic;
        private ImageView followButton;
        private View profileSection;
    }
}
