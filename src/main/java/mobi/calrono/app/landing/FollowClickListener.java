package mobi.calrono.app.landing;

import android.view.View;
import android.widget.ImageView;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class FollowClickListener implements View.OnClickListener {

    final SuggestionAdapter adapter;

    FollowClickListener(SuggestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ImageView button = (ImageView) v;
        JSONObject tag = (JSONObject) v.getTag();
        // User lists call ".../follow/<id>/" and channel lists call ".../follow/channel/<id>/",
        // both under the current account and user.
        FeedUtils.followUser((adapter.isUserList) ?
                AppConstants.websiteUrl + "feeds/" + adapter.activity.accountDetails.optString("accountId") +
                        "/" + adapter.activity.accountDetails.optString("userId") + "/follow/" + tag.optString("_id") + "/" :
                AppConstants.websiteUrl + "feeds/" + adapter.activity.accountDetails.optString("accountId") +
                        "/" + adapter.activity.accountDetails.optString("userId") + "/follow/channel/" + tag.optString("_id") + "/",
                        adapter.activity);
        // The tag holds the state at bind time. The item in adapter.items is updated through the
        // tagged position, and notifyDataSetChanged rebinds so the next tag reflects the change.
        if(tag.optBoolean("following")) {
            button.setImageResource(R.drawable.follow_user_vector);
            AppHelper.putJsonValue(adapter.items.optJSONObject(tag.optInt("position")), "following", false);
        }else{
            AppHelper.putJsonValue(adapter.items.optJSONObject(tag.optInt("position")), "following", true);
            button.setImageResource(R.drawable.following_user_vector);
        }
        adapter.notifyDataSetChanged();
    }
}
