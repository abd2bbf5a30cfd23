/*
 * Loads the current account's stored event, poll and text posts off the main thread, merges and
 * sorts them, and puts a new-post entry in front. The list passes through a LiveData to
 * onPostExecute, which hands it to the initial paging callback on the main thread. The last stored
 * post's sequence id is recorded on the data source.
 */
package mobi.calrono.app.feedsV2;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import androidx.paging.ItemKeyedDataSource;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feedapi.FeedParser;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.room.CalronoDBTools;

public final class LoadFeedsTask extends AsyncTask<Void, Void, Void> {
    final ItemKeyedDataSource.LoadInitialCallback callback;
    final WallFeedsDataSource owner;

    /**
     * Carries the built list from the background thread to onPostExecute; if nothing is posted,
     * the callback is never called.
     */
    final private MutableLiveData<List<BaseFeedsModel>> feedsLiveData = new MutableLiveData<>();
    private ArrayList<BaseFeedsModel> feeds = new ArrayList<>();
    LoadFeedsTask(WallFeedsDataSource owner, ItemKeyedDataSource.LoadInitialCallback callback) {

        this.owner = owner;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            Context context = CalronoApplication.getInstance().getApplicationContext();
            String accountId = FeedUtils.getCurrentAccountId(context);
            CalronoDBTools tools = CalronoDBTools.getInstance(context);
            feeds.addAll(tools.getPostDao().getEventPosts(accountId));
            feeds.addAll(tools.getPostDao().getPollPosts(accountId));
            feeds.addAll(tools.getPostDao().getTextPosts(accountId));

            Log.v("","");


            // Sorting is skipped for zero or one post.
            if(feeds.size()>1){
                CollectionsKt.sortWith(feeds, new SeqIdComparator());
            }

            if(feeds==null || feeds.size()<=0){


                // With no stored posts, the result is just the new-post entry and no sequence id
                // is recorded.
                feeds.add(0, FeedParser.buildNewPostModel(null));
                feedsLiveData.postValue(feeds);
                return null;
            }
            String lastSeqId = feeds.get(feeds.size()-1).getSeq_id();
            // Without a sequence id of the last stored post nothing is published
            if (lastSeqId == null) {
                return null;
            }
            owner.setLastSeqId(lastSeqId);
            // The key is read before this insert, so it comes from the last stored post and never
            // from the new-post entry.
            feeds.add(0, FeedParser.buildNewPostModel(null));
            feedsLiveData.postValue(feeds);
        } catch (Exception e) {
            // Any failure is only printed, and the paging callback is not invoked.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void pollResult) {
        super.onPostExecute(pollResult);
        try {
            List<BaseFeedsModel> loadedFeeds = feedsLiveData.getValue();
            if (loadedFeeds != null) {
                callback.onResult(loadedFeeds);
            }
        } catch (Exception e) {
            // Failures while handing over the loaded feeds are ignored
        }
    }
}
