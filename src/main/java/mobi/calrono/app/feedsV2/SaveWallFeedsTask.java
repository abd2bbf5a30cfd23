/*
 * Writes a page of feed items to the local database on a background thread, one DAO insert per
 * item.
 */
package mobi.calrono.app.feedsV2;

import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.room.CalronoDBTools;

public final class SaveWallFeedsTask extends AsyncTask<Void, Void, Void> {
    final List models;

    private final MutableLiveData<List<BaseFeedsModel>> feedsLiveData = new MutableLiveData<>();
    SaveWallFeedsTask(List models) {
        this.models = models;
    }

    @Override
    protected Void doInBackground(Void... params) {
        CalronoDBTools tools = CalronoDBTools.getInstance(CalronoApplication.getInstance().getApplicationContext());
        int size = models.size();

        // Each element is cast to BaseFeedsModel, so the list must hold only feed models; each
        // call inserts one item, in list order.
        for(int i = 0; i < size; ++i) {
            tools.getPostDao().insertFeed((BaseFeedsModel)models.get(i));
        }

        return null;
    }
}
