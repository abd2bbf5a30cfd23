/*
 * Receives poll updates. A non-null PollPostModel is drawn through bindPoll, while a null value
 * calls loadPoll instead, so bindPoll is never given null.
 */
package mobi.calrono.app.feeds;

import androidx.lifecycle.Observer;

import mobi.calrono.app.feedsV2.models.PollPostModel;

class PollObserver implements Observer<PollPostModel> {
    final PollDetailsActivity pollActivity;
    PollObserver(PollDetailsActivity pollActivity){
        this.pollActivity = pollActivity;
    }

    @Override
    public void onChanged(PollPostModel pollModel) {
        if(pollModel!=null){
            pollActivity.bindPoll(pollModel);
        }else{
            pollActivity.loadPoll();
        }
    }
}
