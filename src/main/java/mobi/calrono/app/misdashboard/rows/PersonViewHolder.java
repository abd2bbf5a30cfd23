/*
 * Binds a dashboard row that shows one person: name, designation, a tinted avatar with initials or
 * a loaded thumbnail, and up to two figures. The item's "headers" array names the keys to read:
 * header 0 points to the person object, headers 1 and 2 to objects holding a "value". When a
 * thumbnail URL exists it loads through ImageLoader, and ProfileImageCallback removes the tint and
 * hides the initials if the load succeeds.
 */
package mobi.calrono.app.misdashboard.rows;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.Random;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.misdashboard.DashboardFragment;
import mobi.calrono.app.misdashboard.DashboardUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;
import mobi.calrono.app.util.ImageLoader;
import mobi.calrono.app.views.AutoHideTextView;
import mobi.calrono.app.views.SemiBoldAutoHideTextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonViewHolder extends DashboardViewHolder {

    public SemiBoldAutoHideTextView nameView;
    public TextView valueView;
    public TextView percentageView;
    public TextView initialsView;
    public CircularImageView imageView;
    public AutoHideTextView designationView;

    /**
     * Thumbnail URL from the latest bind; it stays unchanged when the bound item has none.
     */
    public String profilePicUrl;

    public PersonViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.name);
        valueView = itemView.findViewById(R.id.value);
        percentageView = itemView.findViewById(R.id.percentage);
        imageView = itemView.findViewById(R.id.image);
        designationView = itemView.findViewById(R.id.designation);
        initialsView = itemView.findViewById(R.id.nameInitials);
    }

    @Override
    public void bind(JSONObject item, DashboardFragment fragment, int position) {
        this.position = position;

        JSONArray keys = item.optJSONArray("headers");
        // With headers [{"_id":"p"},{"_id":"v"},{"_id":"pct"}], the value text shows item.v.value
        // and the percentage text shows item.pct.value. With only two headers, header 1 fills the
        // percentage text and the value text is hidden. With fewer, both are hidden.
        if (keys.length() == 2) {
            valueView.setVisibility(View.GONE);
            percentageView.setVisibility(View.VISIBLE);
            percentageView.setText(item.optJSONObject(keys.optJSONObject(1).optString("_id")).optString("value"));
        } else if (keys.length() > 2) {
            percentageView.setVisibility(View.VISIBLE);
            valueView.setVisibility(View.VISIBLE);
            valueView.setText(item.optJSONObject(keys.optJSONObject(1).optString("_id")).optString("value"));
            percentageView.setText(item.optJSONObject(keys.optJSONObject(2).optString("_id")).optString("value"));
        } else {
            valueView.setVisibility(View.GONE);
            percentageView.setVisibility(View.GONE);
        }

        designationView.setText(item.optJSONObject(keys.optJSONObject(0).optString("_id")).optString("designations"));
        nameView.setText(item.optJSONObject(keys.optJSONObject(0).optString("_id")).optString("name"));
        if (item.optJSONObject(keys.optJSONObject(0).optString("_id")).has("pic_color")) {
            imageView.setColorFilter(Color.parseColor(item.optJSONObject(keys.optJSONObject(0).optString("_id")).optString("pic_color")));
        } else {
            // With no "pic_color", a colour is picked at random from the palette on each bind, so
            // the same person can get a different tint when the row is bound again.
            Random rand = new Random();
            int i = rand.nextInt(DashboardUtils.colorPalette.length);
            imageView.setColorFilter(Color.parseColor(DashboardUtils.colorPalette[i]));
        }

        // The initials are shown first and stay visible unless a thumbnail load succeeds.
        initialsView.setVisibility(View.VISIBLE);
        initialsView.setText(FeedUtils.getInitials(item.optJSONObject(keys.optJSONObject(0).optString("_id")).optString("name")));

        if(item.optJSONObject(keys.optJSONObject(0).optString("_id")).has("profile_pic_thumbnail")) {
            profilePicUrl = item.optJSONObject(keys.optJSONObject(0).optString("_id")).optString("profile_pic_thumbnail");
            ProfileImageCallback profileImageCallback = new ProfileImageCallback(this);
            ImageLoader.loadMediumThumbnailWithCallback(profilePicUrl, imageView, profileImageCallback);
        } else {
            // With no thumbnail key the avatar is the circle drawable, still under the tint set
            // above.
            imageView.setImageResource(R.drawable.circle_vector);
        }
    }


    @Override
    public void refreshItem(JSONArray list, int position) {
        // Empty method
    }

    @Override
    public void updateItem(JSONObject item, int position) {
        // Empty method
    }

    @Override
    public void onFilterClick(int index, JSONObject info, JSONObject filterParams) {
        // Empty method
    }
}
