package mobi.calrono.app.newfeeds;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class GroupFeedsCallback
    implements ResponseCallback
{

    final FeedListFragment searchFragment;

    GroupFeedsCallback(FeedListFragment feedlistfragment)
    {
        super();
        searchFragment = feedlistfragment;
    }

    @Override
    public void onResponse(String s, int i)
    {
        // Non-200 responses and responses without "success" are dropped with no UI change.
        if (i == 200)
        {
            JSONObject jsonobject = AppHelper.parseJsonObject(s);
            JSONArray jsonarray = jsonobject.optJSONArray("result");
            if (jsonobject.optBoolean("success"))
            {
                // Any feedType other than "group" is handled as channels. There, the channel
                // adapter also gets the array at once.
                if (searchFragment.feedType.equals("group"))
                {
                    // optJSONArray gives null when "result" is absent, and that null is passed on.
                    searchFragment.new GroupsLoadTask().execute(new JSONArray[] {
                        jsonarray
                    });
                    return;
                } else
                {
                    searchFragment.new PostsLoadTask().execute(new JSONArray[] {
                        jsonarray
                    });
                    searchFragment.channelAdapter.saveChannelsAsync(jsonarray);
                    return;
                }
            }
        }
    }
}
