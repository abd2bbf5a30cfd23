/*
 * Handles the server reply to a comment post, edit or delete for FeedCommentsActivity. On HTTP 200
 * with "success", an "updated" reply starts the activity's EditCommentTask, and a plain post swaps
 * the temporary id for the server id in both the adapter and the pending map and then saves. A
 * "deleted" reply starts DeleteCommentTask, and every other reply is ignored.
 */
package mobi.calrono.app.feeds;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;
import java.net.HttpURLConnection;

/**
 * Holds the client-side temporary id so that the matching optimistic entry can be found once the
 * server answers.
 */
class CommentPostCallback implements ResponseCallback {
  final String tempId;
  final FeedCommentsActivity activity;

  CommentPostCallback(FeedCommentsActivity activity, String tempId) {
    this.activity = activity;
    this.tempId = tempId;
  }

  @Override
  public void onResponse(String response, int statusCode) {
    if (statusCode == HttpURLConnection.HTTP_OK) {
      JSONObject status = AppHelper.parseJsonObject(response);
      if (status.optBoolean("success")) {
        // The "updated" check comes before the "deleted" check, so a reply that carries both flags
        // is treated as an edit.
        if (status.optBoolean("updated")) {
          JSONObject result = status.optJSONObject("result");
          this.activity.new EditCommentTask(result.optString("comment"))
              .execute(new String[] {result.optString("_id")});
          return;
        }
        if (!status.optBoolean("deleted")) {
          // Replace the temporary id of the posted comment with the server id
          for (int i = this.activity.adapter.items.length() - 1; i >= 0; i--) {
            JSONObject commentObject = this.activity.adapter.items.optJSONObject(i);
            if (commentObject.optString("temp_id").equals(this.tempId)) {
              AppHelper.putJsonValue(
                  commentObject, "_id", status.optJSONObject("result").optString("_id"));
              this.activity.adapter.notifyDataSetChanged();
              break;
            }
          }
          // The pending entry is looked up by the server-echoed temp_id, then comments are saved
          // with the new id.
          AppHelper.putJsonValue(
              this.activity.pendingComments.get(
                  status.optJSONObject("result").optString("temp_id")),
              "_id",
              status.optJSONObject("result").optString("_id"));
          this.activity.saveComments();
          return;
        }
        // Reached only when "deleted" is true; the id is read from the top-level "comment_id", not
        // from "result".
        this.activity.new DeleteCommentTask()
            .execute(new String[] {status.optString("comment_id")});
      }
    }
  }
}
