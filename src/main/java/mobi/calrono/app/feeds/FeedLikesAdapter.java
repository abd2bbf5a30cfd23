/*
 * Fills a list of users, held as a JSONArray in items, with rows from the assign_list layout. Each
 * row shows a profile picture, a name, designations and, unless it is turned off, a follow button.
 * Rows are recycled through a ViewHolder kept in the row view's tag. The follow button's tag
 * carries the row position, the user _id and the current following flag as JSON, and the button
 * gets a listener from createFollowClickListener. After each data change the adapter asks the
 * activity to show its empty message or hides its error view.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedLikesAdapter extends FeedListAdapter {

    FeedLikesActivity likesActivity;
    /**
     * True unless the three-argument constructor turns it off.
     */
    boolean showFollowButton = true;

    FeedLikesAdapter(FeedLikesActivity activity, JSONArray items) {
        super(activity, items);
        likesActivity = activity;
    }

    FeedLikesAdapter(FeedLikesActivity activity, JSONArray items, boolean showFollowButton) {
        super(activity, items);
        likesActivity = activity;
        this.showFollowButton = showFollowButton;
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public View.OnClickListener createFollowClickListener() {
        // Each call makes a new LikesFollowToggleListener, so every bound row gets its own
        // listener.
        return new LikesFollowToggleListener(this);
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedLikesAdapter.ViewHolder holder=null;
        // A new row is inflated and its views are looked up only when no recycled view is given; a
        // recycled row brings its holder back from the tag.
        if(convertView==null)
        {
            convertView = likesActivity.getLayoutInflater().inflate(R.layout.assign_list, parent, false);
            holder = new FeedLikesAdapter.ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.designationView= (TextView) convertView .findViewById(R.id.tvDesig);
            holder.pictureView = (CircularImageView) convertView.findViewById(R.id.profilePic);
            holder.sectionView = convertView.findViewById(R.id.profileSection);
            holder.followButton = (ImageView) convertView.findViewById(R.id.followButton);

            convertView.setTag(holder);
        } else {
            holder = (FeedLikesAdapter.ViewHolder) convertView.getTag();
        }
        JSONObject object = items.optJSONObject(position);

        FeedUtils.bindProfilePic(holder.sectionView, object);
        holder.nameView.setText(object.optString("name"));
        // The name view is tagged with the user's _id.
        holder.nameView.setTag(object.optString("_id"));
        FeedUtils.showDesignations(object, holder.designationView);



        // When this is off, the follow button is not touched, so it keeps whatever state it got
        // from inflation or an earlier bind.
        if(showFollowButton) {
            JSONObject buttonData = new JSONObject();
            AppHelper.putJsonValue(buttonData, "position", position);
            AppHelper.putJsonValue(buttonData, "_id", object.optString("_id"));
            holder.followButton.setTag(buttonData);
            if (object.optBoolean("following")) {
                holder.followButton.setImageResource(R.drawable.following_user_vector);
                AppHelper.putJsonValue(buttonData, "following", true);
            } else {
                holder.followButton.setImageResource(R.drawable.follow_user_vector);
                AppHelper.putJsonValue(buttonData, "following", false);
            }
            // The signed-in user's own row hides the button, with ids compared without regard to
            // case; INVISIBLE keeps the row layout the same.
            if (object.optString("_id").equalsIgnoreCase(likesActivity.accountDetails.optString("userId"))) {
                holder.followButton.setVisibility(View.INVISIBLE);
            } else {
                holder.followButton.setVisibility(View.VISIBLE);
                holder.followButton.setOnClickListener(createFollowClickListener());
            }

        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Runs after the base refresh, so the list is already redrawn when the empty message or
        // the error view changes.
        if(items.length()==0) {
            likesActivity.showEmptyMessage();
        }else{
            likesActivity.errorView.setVisibility(View.GONE);
        }

    }

    static class ViewHolder {
        private View sectionView;
        private TextView nameView;
        private TextView designationView;
        private CircularImageView pictureView;
        private ImageView followButton;

    }
}
