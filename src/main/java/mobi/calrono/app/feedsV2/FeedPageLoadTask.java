/*
 * Takes one feed API response, parses its "result" array into feed models and stores each one
 * through FeedsDao on a background thread. Back on the main thread it hands the list to the paging
 * callback that asked for it. The owning FeedsResponseCallback supplies isInitial, which picks
 * both the parser mode and the callback that gets the result. Its owner data source receives the
 * last item's seq_id as the cursor for the next page.
 */
package mobi.calrono.app.feedsV2;

import android.app.Application;
import android.os.AsyncTask;

import androidx.paging.ItemKeyedDataSource;

import com.google.gson.JsonElement;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

import java.util.Collection;
import java.util.List;

import retrofit2.Response;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feedapi.FeedParser;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.room.dao.FeedsDao;

public final class FeedPageLoadTask extends AsyncTask<Void, Void, Void> {

    /**
     * The list is written in doInBackground and read in onPostExecute, and AsyncTask runs
     * onPostExecute only after doInBackground returns, so no locking is used.
     */
    private List<? extends BaseFeedsModel> items;
    final FeedsResponseCallback parent;
    final Response response;

    FeedPageLoadTask(FeedsResponseCallback parent, Response response) {
        this.parent = parent;
        this.response = response;
    }

    protected Void doInBackground(Void... params) {
        Object body = response.body();
        // A missing body throws here, so neither the insert loop nor onPostExecute runs.
        if (body == null)
            throw new NullPointerException();
        items = FeedParser.parseFeedsSimple(((JsonElement) body).getAsJsonObject().getAsJsonArray("result"), parent.isInitial);
        Application application = CalronoApplication.getInstance();
        CalronoDBTools masterDB = CalronoDBTools.getInstance(application.getApplicationContext());
        IntRange indices;
        if (items != null) indices = CollectionsKt.getIndices((Collection) items);
        else indices = null;
        if (indices == null)
            throw new NullPointerException();
        // For an empty list getIndices gives 0..-1, so first > last and nothing is inserted. For
        // three items the loop walks i = 0, 1, 2 and returns right after inserting index 2.
        int i = indices.getFirst();
        int last = indices.getLast();
        if (i <= last) {
            while (true) {
                FeedsDao pinDao = masterDB.getPostDao();
                List<? extends BaseFeedsModel> current = items;
                if (current == null)
                    throw new NullPointerException();
                pinDao.insertFeed(current.get(i));
                if (i == last)
                    return null;
                ++i;
            }
        }
        return null;
    }

    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        Integer count;
        if (items != null) count = items.size();
        else count = null;

        if (count == null)
            throw new NullPointerException();

        // The cursor moves forward only when the page had items, so an empty page keeps the
        // previous seq_id.
        if (count > 0){
            OnlineFeedsDataSource owner = parent.owner;
            String lastSeqId;
            if(items != null)
                lastSeqId = items.get(items.size() - 1).getSeq_id();
            else lastSeqId = null;
            if(lastSeqId == null)
                throw new NullPointerException();
            owner.setSeqId(lastSeqId);
        }

        if(parent.isInitial){
            ItemKeyedDataSource.LoadCallback initialCallback = parent.initialCallback;
            if(initialCallback!=null) {
                List loaded = items;
                if (loaded == null) {
                    throw new NullPointerException();
                }
                initialCallback.onResult(loaded);
            }
            androidx.lifecycle.MutableLiveData<String> loadState = parent.owner.getInitialLoadState();
            // Only the initial load publishes "1" on the owner's initial load state, and later
            // pages report nothing here.
            if(loadState!=null) loadState.setValue("1");
        }else{
            ItemKeyedDataSource.LoadCallback afterCallback = parent.afterCallback;
            if(afterCallback!=null) {
                List loaded = items;
                if (loaded == null) {
                    throw new NullPointerException();
                }
                afterCallback.onResult(loaded);
            }
        }

    }

}
