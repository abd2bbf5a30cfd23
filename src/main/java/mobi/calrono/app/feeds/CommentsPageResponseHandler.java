/*
 * Handles a page of older comments. It prepends them to the comment adapter, keeps the list
 * scrolled near the row the reader was on, updates the load-more controls and saves the comments
 * through the activity.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class CommentsPageResponseHandler implements ResponseCallback {
    final CommentsLoadMoreListener owner;

    CommentsPageResponseHandler(CommentsLoadMoreListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject jsonObject = AppHelper.parseJsonObject(response);
            if (jsonObject.optBoolean("success")) {

                JSONArray array = jsonObject.optJSONArray("result");

                // Walking the array backwards while prepending keeps server order: for [c1, c2,
                // c3] it prepends c3, then c2, then c1, so the list starts c1, c2, c3.
                for (int i = array.length() - 1; i >= 0; i--) {
                    owner.activity.adapter.items = AppHelper.prependJsonObject(owner.activity.adapter.items, array.optJSONObject(i));
                }

                // Shifts the first visible index past the inserted rows plus one; for example,
                // first visible 4 with 10 new comments gives 15.
                int scrollTo = owner.activity.commentList.getFirstVisiblePosition() + array.length() + 1;

                // Save the first visible row's top offset
                android.view.View v = owner.activity.commentList.getChildAt(0);
                int top = (v == null) ? 0 : v.getTop();

                owner.activity.adapter.notifyDataSetChanged();
                // The saved top offset plus 50dp is reapplied after notifyDataSetChanged so the
                // view lands on that shifted row.
                owner.activity.commentList.setSelectionFromTop(scrollTo, top + AppHelper.dpToPx(50, owner.activity));

                // An empty page marks loading complete and hides the button; otherwise the button
                // is re-enabled for the next page.
                if (array.length() == 0) {
                    owner.activity.loadMoreButton.setVisibility(View.GONE);
                    owner.activity.loadingComplete = true;
                } else {
                    owner.activity.loaderText.setText("Previous Comments");
                    owner.activity.loadMoreButton.setEnabled(true);
                }

                owner.activity.saveComments();

            } else {
                owner.activity.loaderText.setText("Previous Comments");
                owner.activity.loadMoreButton.setEnabled(true);
            }
        } else {
            owner.activity.loaderText.setText("Previous Comments");
            owner.activity.loadMoreButton.setEnabled(true);
        }

        owner.activity.loaderProgress.setVisibility(View.INVISIBLE);
    }
}
