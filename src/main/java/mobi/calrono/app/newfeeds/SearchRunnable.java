/*
 * Runs the debounced search for FeedListFragment. With text in the search box it builds a request
 * holding the feed type and the typed name, disables the list, shows progress and sends it with
 * SearchResultCallback as the reply handler. With an empty box it hides the header image and
 * reloads the normal feed instead.
 */
package mobi.calrono.app.newfeeds;

import android.util.Log;
import android.view.View;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.ServerRequestTask;

import org.json.JSONObject;

class SearchRunnable
    implements Runnable
{

    final SearchTextWatcher textWatcher;

    SearchRunnable(SearchTextWatcher watcher)
    {
        super();
        textWatcher = watcher;
    }

    @Override
    public void run()
    {
        JSONObject searchParams;
        JSONObject request;
        try
        {
            if (textWatcher.searchFragment.searchEditText.getText().toString().length() > 0)
            {
                searchParams = new JSONObject();
                // The "search" key carries the fragment's feedType, which the callback's type
                // check later matches.
                AppHelper.putJsonValue(searchParams, "search", textWatcher.searchFragment.feedType);
                AppHelper.putJsonValue(searchParams, "name", textWatcher.searchFragment.searchEditText.getText().toString());
                request = new JSONObject();
                // The URL is websiteUrl + "feeds/<accountId>/<userId>/search/"; for account "a1"
                // and user "u7" the path ends in "feeds/a1/u7/search/".
                AppHelper.putJsonValue(request, "url", (new StringBuilder()).append(AppConstants.websiteUrl).append("feeds/").append(FeedUtils.getCurrentAccountId(textWatcher.searchFragment.parentActivity.getApplicationContext())).append("/").append(FeedUtils.getCurrentUserId(textWatcher.searchFragment.parentActivity.getApplicationContext())).append("/").append("search").append("/").toString());
                AppHelper.putJsonValue(request, "data", searchParams);
                // The list stays disabled until SearchResultCallback runs.
                textWatcher.searchFragment.listView.setEnabled(false);
                textWatcher.searchFragment.progressBar.setVisibility(View.VISIBLE);
                (new ServerRequestTask(textWatcher.searchFragment.parentActivity.getApplicationContext(), new SearchResultCallback(this), 2)).execute(new JSONObject[] {
                    request
                });
                textWatcher.searchFragment.headerImage.setVisibility(View.VISIBLE);
                return;
            }
            // INVISIBLE keeps the header's layout space, unlike GONE.
            textWatcher.searchFragment.headerImage.setVisibility(View.INVISIBLE);
            // An empty query falls back to loadFeeds.
            textWatcher.searchFragment.loadFeeds();
            return;
        }
        catch (Exception exception)
        {
            // Exceptions while building or sending the request are logged and not rethrown.
            Log.e("IOException", exception.getMessage());
        }
    }
}
