/*
 * Handles the server reply for a comment request. Only an HTTP 200 reply whose JSON body carries a
 * true success flag writes the held comment into the comments adapter at the remembered position,
 * redraws the list and saves the comments. Any other status leaves the list untouched.
 */
package mobi.calrono.app.feeds;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;
import java.net.HttpURLConnection;

class CommentResponseHandler implements ResponseCallback {
    final FeedCommentsActivity activity;
    final JSONObject object;
    final int position;

    CommentResponseHandler(FeedCommentsActivity FeedCommentsActivity, JSONObject comment, int position) {
        this.activity = FeedCommentsActivity;
        this.object = comment;
        this.position = position;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject jsonObject = AppHelper.parseJsonObject(response);
            // optBoolean yields false when the key is missing, so a reply without success is
            // treated like a failure.
            if (jsonObject.optBoolean("success")) {
                AppHelper.putObjectAt(this.activity.adapter.items, this.object, this.position);
                this.activity.adapter.notifyDataSetChanged();
                this.activity.saveComments();
            }
        }
    }
}
