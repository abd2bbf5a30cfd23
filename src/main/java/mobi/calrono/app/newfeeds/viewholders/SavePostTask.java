/*
 * A background task that writes one post model to the local Room database, choosing the insert by
 * concrete type: text, poll or event post. Any other model type is not written. doInBackground
 * runs off the main thread, so the DAO call happens there, and nothing is reported back.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.os.AsyncTask;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.EventPostModel;
import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.app.feedsV2.models.TextPostModel;
import mobi.calrono.app.room.CalronoDBTools;

class SavePostTask extends AsyncTask<Void, Void, Void> {
    final FeedViewHolder holder;
    final BaseFeedsModel model;

    SavePostTask(FeedViewHolder holder, BaseFeedsModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (model instanceof TextPostModel) {
            CalronoDBTools.getInstance(holder.fragment.getContext()).getPostDao().insertTextPost((TextPostModel) model);
        } else if (model instanceof PollPostModel) {
            CalronoDBTools.getInstance(holder.fragment.getContext()).getPostDao().insertPollPost((PollPostModel) model);
        } else if (model instanceof EventPostModel) {
            CalronoDBTools.getInstance(holder.fragment.getContext()).getPostDao().insertEventPost((EventPostModel) model);
        }
        return null;
    }
}
