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

    SearchRunnable(SearchTextWatcher searchtextwatcher)
    {
        super();
        textWatcher = searchtextwatcher;
    }

    @Override
    public void run()
    {
        JSONObject jsonobject;
        JSONObject jsonobject1;
        try
        {
            // Non-empty text sends a search. Empty text hides the header and reloads the default
            // feeds.
            if (textWatcher.searchFragment.searchEditText.getText().toString().length() > 0)
            {
                jsonobject = new JSONObject();
                AppHelper.putJsonValue(jsonobject, "search", textWatcher.searchFragment.feedType);
                AppHelper.putJsonValue(jsonobject, "name", textWatcher.searchFragment.searchEditText.getText().toString());
                jsonobject1 = new JSONObject();
                // Example: account 7 and user 42 give websiteUrl + "feeds/7/42/search/".
                AppHelper.putJsonValue(jsonobject1, "url", (new StringBuilder()).append(AppConstants.websiteUrl).append("feeds/").append(FeedUtils.getCurrentAccountId(textWatcher.searchFragment.parentActivity.getApplicationContext())).append("/").append(FeedUtils.getCurrentUserId(textWatcher.searchFragment.parentActivity.getApplicationContext())).append("/").append("search").append("/").toString());
                AppHelper.putJsonValue(jsonobject1, "data", jsonobject);
                // Disabled until SearchResultCallback re-enables it on the response.
                textWatcher.searchFragment.listView.setEnabled(false);
                textWatcher.searchFragment.progressBar.setVisibility(View.VISIBLE);
                (new ServerRequestTask(textWatcher.searchFragment.parentActivity.getApplicationContext(), new SearchResultCallback(this), 2)).execute(new JSONObject[] {
                    jsonobject1
                });
                textWatcher.searchFragment.headerImage.setVisibility(View.VISIBLE);
                return;
            }
            // INVISIBLE keeps the header's layout space, unlike GONE.
            textWatcher.searchFragment.headerImage.setVisibility(View.INVISIBLE);
            textWatcher.searchFragment.loadFeeds();
            return;
        }
        catch (Exception exception)
        {
            // Any failure only logs. The list and progress state stay as they were.
            Log.e("IOException", exception.getMessage());
        }
    }
}
