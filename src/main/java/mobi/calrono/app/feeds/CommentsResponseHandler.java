/*
 * Handles the server reply to a comment list request by writing straight into the fields and views
 * of the FeedCommentsActivity. On HTTP 200 with success true it replaces the adapter's items,
 * scrolls the list to its end and stores the total count. It then decides whether the header and
 * load-more button show, updates the title, saves the comments, and hides the bottom layout when
 * the reply marks comments disabled. A false success with a reason shows that reason and closes
 * the activity as canceled, and any other status shows a generic error.
 */
package mobi.calrono.app.feeds;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class CommentsResponseHandler implements ResponseCallback {

    final FeedCommentsActivity activity;

    CommentsResponseHandler(FeedCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String responseText, int statusCode) {

        // Cleared before any branch, so every outcome ends the pending load.
        activity.refreshing = false;

        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject resp = AppHelper.parseJsonObject(responseText);
            if (resp.optBoolean("success")) {
                activity.adapter.items = resp.optJSONArray("result");
                activity.adapter.notifyDataSetChanged();
                activity.commentsRefresh.setRefreshing(false);
                // Selecting index items.length() moves the list to its last row.
                activity.commentList.setSelection(activity.adapter.items.length());
                activity.loadingComplete = false;
                activity.commentCount = resp.optInt("total_count", 0);
                if (activity.adapter.items.length() == 0) {
                    activity.loadingComplete = true;
                    activity.loaderText.setText("No comments yet");
                    activity.loaderText.setTextColor(Color.parseColor("#323232"));
                    activity.headerView.setVisibility(View.VISIBLE);
                    activity.loadMoreButton.setVisibility(View.VISIBLE);
                    activity.loadMoreButton.setEnabled(false);
                } else {
                    // All comments are loaded when total_count equals the number returned: 5 of 5
                    // hides the header and the button, while 10 of 12 shows an enabled "Previous
                    // Comments" button.
                    if (activity.commentCount == resp.optJSONArray("result").length()) {
                        activity.loadingComplete = true;
                        activity.headerView.setVisibility(View.GONE);
                        activity.loadMoreButton.setVisibility(View.GONE);
                    }else{
                        activity.headerView.setVisibility(View.VISIBLE);
                        activity.loadMoreButton.setVisibility(View.VISIBLE);
                        activity.loadMoreButton.setEnabled(true);
                        activity.loaderText.setText("Previous Comments");
                    }

                }
                activity.draftText = resp.optString("owner_id");
                // Only the count and a closing parenthesis are added here, so 3 comments give
                // screenTitle followed by "3)".
                activity.toolbar.setTitle(activity.screenTitle + String.valueOf(activity.commentCount) + ")");
                activity.saveComments();
                if (resp.optBoolean("disabled")) {
                    activity.bottomLayout.setVisibility(View.GONE);
                }

            } else {
                // Without a reason the activity stays open, and only the refresh spinner stops.
                if (resp.has("reason")) {
                    Toast.makeText(activity.getApplicationContext(), resp.optString("reason"), Toast.LENGTH_LONG).show();
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                }
                activity.commentsRefresh.setRefreshing(false);
            }

        } else {
            Toast.makeText(activity.getApplicationContext(), "Error in loading comments", Toast.LENGTH_LONG).show();
            activity.commentsRefresh.setRefreshing(false);
        }
    }
}
