/*
 * Flips the like state of one post: it reads the post position and id from the icon's JSON tag,
 * updates "liked" and "liked_count" in the adapter's item JSON, refreshes the count text and
 * animation at once, then sends a like or unlike request whose answer NoOpCallback drops. Disabled
 * posts and posts without an "_id" are left untouched.
 */
package mobi.calrono.app.feeds.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.svasa.R;

import org.json.JSONException;
import org.json.JSONObject;

class LikeToggleTask implements Runnable {
    /** Parent click listener */
    final LikeClickListener listener;

    /** Bound view */
    final View view;

    LikeToggleTask(LikeClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    public void run() {
        JSONObject tag = null;
        try {
            // The tag is the JSONObject bindItem set on the like icon; its text is parsed back
            // into a new object holding "_id" and "position".
            tag = new JSONObject(this.view.getTag().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // position was stored as an Integer, so optString gives its digits, e.g. "3", which parse
        // back to 3.
        int position = Integer.parseInt(tag.optString("position"));
        JSONObject postObj = this.listener.holder.feedData.items.optJSONObject(position);
        if (postObj.optBoolean("disabled")) {
            return;
        }
        if (!this.listener.holder.activity.feedAdapter.items.optJSONObject(position).has("_id"))
            return;
        ImageView likeIcon = view.findViewById(R.id.ivLike);
        String url;
        // Liked posts are unliked: with liked_count 5 the post becomes not liked with count 4 and
        // the request path ends in "/unlike/".
        if (postObj.optBoolean("liked")) {
            int v = postObj.optInt("liked_count");

            AppHelper.putJsonValue(postObj, "liked", Boolean.valueOf(false));
            AppHelper.putJsonValue(postObj, "liked_count", Integer.valueOf(v - 1));

            this.listener.holder.likeText.setText(postObj.optInt("liked_count") + "");
            likeIcon.setBackgroundResource(R.drawable.feed_like_animator_back);
            // The background set above is cast to AnimationDrawable and started, so that drawable
            // must be a frame animation.
            AnimationDrawable frame = (AnimationDrawable)likeIcon.getBackground();
            frame.start();
            // The URL has the form websiteUrl + feeds/{accountId}/{userId}/{post _id}/unlike/,
            // with both ids taken from feedActivity.accountDetails.
            url = "" + AppConstants.websiteUrl + "feeds/" + this.listener.holder.feedData.feedActivity.accountDetails.optString("accountId") + "/" + this.listener.holder.feedData.feedActivity.accountDetails.optString("userId") + "/" + tag.optString("_id") + "/unlike/";
        } else {
            // Unliked posts are liked: count 5 becomes 6 and the path ends in "/like/".
            int v = postObj.optInt("liked_count");

            AppHelper.putJsonValue(postObj, "liked", Boolean.valueOf(true));
            AppHelper.putJsonValue(postObj, "liked_count", Integer.valueOf(v + 1));

            this.listener.holder.likeText.setText(postObj.optInt("liked_count") + "");
            likeIcon.setBackgroundResource(R.drawable.feed_like_animator);
            AnimationDrawable frame = (AnimationDrawable)likeIcon.getBackground();
            frame.start();
            url = "" + AppConstants.websiteUrl + "feeds/" + this.listener.holder.feedData.feedActivity.accountDetails.optString("accountId") + "/" + this.listener.holder.feedData.feedActivity.accountDetails.optString("userId") + "/" + tag.optString("_id") + "/like/";
        }
        try {
            JSONObject likeObj = new JSONObject();
            likeObj.put("url", url);
            NoOpCallback callback = new NoOpCallback(this);
            // The request runs with the application context, the no-op callback, the fixed value 1
            // and the activity's account id; a JSONException while building the body is only
            // printed.
            ServerRequestTask serverRequestTask = new ServerRequestTask(this.listener.holder.activity.getApplicationContext(), callback, 1, this.listener.holder.activity.accountDetails.optString("accountId"));
            JSONObject[] jSonParames = new JSONObject[1];
            jSonParames[0] = likeObj;
            serverRequestTask.execute(jSonParames);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
