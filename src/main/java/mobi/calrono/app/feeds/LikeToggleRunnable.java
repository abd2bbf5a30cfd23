/*
 * Flips the like state of a JSON feed item and sends the change to the server. Disabled items are
 * ignored, and with no network only a toast is shown. Otherwise it updates the item's "liked" flag
 * and "liked_count", changes the count shown on screen and plays a like or unlike frame animation
 * right away. It then sends a request to the matching like or unlike URL through a
 * ServerRequestTask. The screen changes happen before the server answers, and this method does not
 * undo them.
 */
package mobi.calrono.app.feeds;

import android.graphics.drawable.AnimationDrawable;
import android.widget.TextView;
import android.widget.Toast;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.svasa.R;

import org.json.JSONException;
import org.json.JSONObject;

class LikeToggleRunnable implements Runnable {

    final FeedLikeListener holder;

    LikeToggleRunnable(FeedLikeListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (!holder.item.optBoolean("disabled")) {
            if (NetworkUtils.isOnline(holder.activity)) {
                String likeUrl;
                // The current "liked" value picks the direction: true means unlike and subtract
                // one, false or missing means like and add one.
                if (holder.item.optBoolean("liked")) {
                    AppHelper.putJsonValue(holder.item, "liked", false);
                    AppHelper.putJsonValue(holder.item, "liked_count", holder.item.optInt("liked_count") - 1);
                    holder.activity.emptyImageSecondary.setBackgroundResource(R.drawable.feed_like_animator_back);
                    TextView likeCountView = holder.activity.emptyLabel;
                    // The shown number is parsed from the label's own text, not taken from
                    // liked_count, so the label must hold only digits or parseInt throws
                    // NumberFormatException; e.g. "5" becomes 4.
                    likeCountView.setText(holder.activity.getString(R.string.tvLikeCountString, Integer.parseInt(likeCountView.getText().toString()) - 1));
                    // The cast requires the drawable set just above to be an animation list.
                    AnimationDrawable frameAnimation = (AnimationDrawable) holder.activity.emptyImageSecondary.getBackground();
                    frameAnimation.start();
                    // The path is the site base, then feeds, account id, user id and item id,
                    // ending in unlike/.
                    likeUrl = AppConstants.websiteUrl + "feeds/" + holder.activity.accountDetails.optString("accountId") + "/" + holder.activity.accountDetails.optString("userId") + "/" + holder.item.optString("_id") + "/unlike/";
                } else {
                    AppHelper.putJsonValue(holder.item, "liked", true);
                    AppHelper.putJsonValue(holder.item, "liked_count", holder.item.optInt("liked_count") + 1);
                    TextView likeCountView = holder.activity.emptyLabel;
                    likeCountView.setText(holder.activity.getString(R.string.tvLikeCountString, Integer.parseInt(likeCountView.getText().toString()) + 1));
                    holder.activity.emptyImageSecondary.setBackgroundResource(R.drawable.feed_like_animator);
                    AnimationDrawable frameAnimation = (AnimationDrawable) holder.activity.emptyImageSecondary.getBackground();
                    frameAnimation.start();
                    likeUrl = AppConstants.websiteUrl + "feeds/" + holder.activity.accountDetails.optString("accountId") + "/" + holder.activity.accountDetails.optString("userId") + "/" + holder.item.optString("_id") + "/like/";
                }
                JSONObject likeData;
                try {
                    likeData = new JSONObject();
                    // The body carries the user id looked up for this account, and dto pairs it
                    // with the URL for the task.
                    likeData.put("user_id", AppHelper.getUserId(holder.activity, holder.activity.accountDetails.optString("accountId")));
                    JSONObject dto = new JSONObject();
                    dto.put("url", likeUrl);
                    dto.put("data", likeData);
                    ServerRequestTask feedRequestTask = new ServerRequestTask(holder.activity.getApplicationContext(), 1, holder.activity.accountDetails.optString("accountId"));
                    // The request runs asynchronously, so this method returns before any reply
                    // arrives.
                    feedRequestTask.execute(dto);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(holder.activity.getApplicationContext(), "Sorry ! No Network Connectivity currently", Toast.LENGTH_LONG).show();
            }
        }
    }
}
