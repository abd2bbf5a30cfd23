/*
 * Loads an older page of comments when the load-more control is tapped, or shows an empty state.
 * If items exist and loading is not complete, it shows the spinner and sends a request keyed on
 * the first item's _id, and CommentsPageResponseHandler handles the reply. With no items, it shows
 * "No comments yet" and disables the button.
 */
package mobi.calrono.app.feeds;

import android.graphics.Color;
import android.view.View;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class CommentsLoadMoreListener implements View.OnClickListener {
  final FeedCommentsActivity activity;

  CommentsLoadMoreListener(FeedCommentsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    if (activity.adapter.items.length() > 0 && !activity.loadingComplete) {
      activity.loaderProgress.setVisibility(View.VISIBLE);
      activity.loaderText.setText(R.string.loading);

      // The first adapter item's _id is the paging cursor. App comments send it as "sequence" in
      // the request body, while others append it as a path segment, so an _id of abc turns
      // fetchUrl into fetchUrl + "abc/".
      String currentIndex = activity.adapter.items.optJSONObject(0).optString("_id");
      JSONObject requestData = new JSONObject();
      JSONObject request = new JSONObject();
      if (activity.appComment) {
        AppHelper.putJsonValue(requestData, "sequence", currentIndex);
        activity.addCommonParams(requestData);
        AppHelper.putJsonValue(request, "url", activity.fetchUrl);
        AppHelper.putJsonValue(request, "data", requestData);
      } else {
        AppHelper.putJsonValue(request, "url", activity.fetchUrl + currentIndex + "/");
      }

      ServerRequestTask serverRequestTask = new ServerRequestTask(
              activity.getApplicationContext(), new CommentsPageResponseHandler(this),
              activity.requestType, activity.accountDetails.optString("accountId"));
      serverRequestTask.execute(request);
      return;
    }
    // When items are present but loading is complete, the tap does nothing.
    if (activity.adapter.items.length() > 0) {
      return;
    }
    activity.loaderText.setText("No comments yet");
    activity.loaderText.setTextColor(Color.parseColor("#323232"));
    activity.loadMoreButton.setEnabled(false);
  }
}
