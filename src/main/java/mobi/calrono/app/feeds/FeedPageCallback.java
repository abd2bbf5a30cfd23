/*
 * Appends one page of feed items to the adapter when a paging request returns and caches the page
 * in the local database. It is paired with a FeedPagingState that the scroll listener reads to
 * decide whether to ask for more.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedPageCallback implements ResponseCallback {
  /**
   * The loading flag passed to the first constructor is only stored; paging uses pagingState's own
   * flag.
   */
  boolean loading = false;
  FeedListAdapter adapter;
  View rootView;
  /**
   * categoryId stays null when the first constructor is used, and null is then what gets saved
   * with the page.
   */
  String category, categoryId;
  FeedScrollListener.FeedPagingState pagingState;

  public FeedPageCallback(FeedListAdapter adapter, View rootView,
                          boolean loading, String category) {
    this.adapter = adapter;
    this.rootView = rootView;
    this.loading = loading;
    this.category = category;
  }

  public FeedPageCallback(FeedListAdapter adapter, View rootView, String category, String categoryId) {
    this.adapter = adapter;
    this.rootView = rootView;
    this.category = category;
    this.categoryId = categoryId;
  }

  /**
   * This must be set before a response arrives, because onResponse writes to pagingState on every
   * path.
   */
  public void setPagingState(FeedScrollListener.FeedPagingState pagingState) {
    this.pagingState = pagingState;
  }

  @Override
  public void onResponse(String response, int statusCode) {
    if (statusCode == HttpURLConnection.HTTP_OK) {
      JSONObject result = AppHelper.parseJsonObject(response);
      JSONArray items = result.optJSONArray("result");
      if (result.optBoolean("success") == true) {
        // For example, with 20 items on screen and 10 returned, the adapter holds 30 and the same
        // 10 are saved in the background.
        if (items.length() > 0) {
          for (int i = 0; i < items.length(); i++) {
            adapter.items.put(items.optJSONObject(i));
          }
          adapter.notifyDataSetChanged();
          DatabaseHelper db = DatabaseHelper
              .getInstance(rootView.getContext());
          db.saveInBackground(items, category, categoryId);

        } else {
          // An empty page ends paging, so onScroll stops requesting, and the end marker replaces
          // the spinner.
          pagingState.setEndReached(true);
          this.showEndSection();
        }
      }
    }
    // Loading is cleared even on a non-200 status or success=false, so a later scroll can retry
    // the same page.
    pagingState.setLoading(false);
    rootView.findViewById(R.id.progressSection).setVisibility(View.INVISIBLE);
  }

  /**
   * Shows only the end-of-list marker and hides the spinner and the network-retry section.
   */
  public void showEndSection() {
    rootView.findViewById(R.id.progressSection).setVisibility(View.INVISIBLE);
    rootView.findViewById(R.id.networkSection).setVisibility(View.INVISIBLE);
    rootView.findViewById(R.id.endSection).setVisibility(View.VISIBLE);
  }
}
