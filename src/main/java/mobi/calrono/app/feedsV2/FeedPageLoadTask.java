package mobi.calrono.app.feedsV2;

import android.app.Application;
import android.os.AsyncTask;

import b.q.l_2;

import c.f.f.w;

import f.a.h_2;
import f.e.b_2;

import java.util.Collection;
import java.util.List;

import m.E;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feedapi.FeedParser;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.room.dao.FeedsDao;

/**
 * Parses one response page and stores each item through FeedsDao in the background. It then hands
 * the list to the paging callback on the main thread.
 */
public final class FeedPageLoadTask extends AsyncTask<Void, Void, Void> {

    private List<? extends BaseFeedsModel> items;
    final FeedsResponseCallback parent;
    final E response;

    FeedPageLoadTask(FeedsResponseCallback parent, E response) {
        this.parent = parent;
        this.response = response;
    }

    /**
     * A null body or a null parse result throws NullPointerException, so the task fails instead of
     * reporting an empty page.
     */
    protected Void doInBackground(Void... params) {
        Object body = response.a();
        if (body == null)
            throw new NullPointerException();
        items = FeedParser.parseFeeds(((w) body).p().b("result"), parent.isInitial);
        Application application = CalronoApplication.getCalronoApp();
        CalronoDBTools masterDB = CalronoDBTools.getInstance(application.getApplicationContext());
        b_2 indices;
        if (items != null) indices = h_2.a((Collection) items);
        else indices = null;
        if (indices == null)
            throw new NullPointerException();
        // Inserts items first through last inclusive, one at a time. When first exceeds last,
        // nothing is written.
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

        // The last item's seq_id becomes the cursor for the next page. An empty page leaves the
        // cursor unchanged.
        if (count > 0){
            FeedsDataSource3 owner = parent.owner;
            String lastSeqId;
            if(items != null)
                lastSeqId = items.get(items.size() - 1).getSeq_id();
            else lastSeqId = null;
            if(lastSeqId == null)
                throw new NullPointerException();
            owner.setSeqId(lastSeqId);
        }

        // Initial loads go to initialCallback, then report "1" on the owner's initial load state.
        // Later pages go to afterCallback only.
        if(parent.isInitial){
            l_2.a_2 initialCallback = parent.initialCallback;
            if(initialCallback!=null) {
                List loaded = items;
                if (loaded == null) {
                    throw new NullPointerException();
                }
                initialCallback.a(loaded);
            }
            androidx.lifecycle.w<String> loadState = parent.owner.getInitialLoadState();
            if(loadState!=null) loadState.b("1");
        }else{
            l_2.a_2 afterCallback = parent.afterCallback;
            if(afterCallback!=null) {
                List loaded = items;
                if (loaded == null) {
                    throw new NullPointerException();
                }
                afterCallback.a(loaded);
            }
        }

    }

}
