/*
 * Forwards each event model emitted by the observed LiveData to the fragment's bindEvent, so the
 * about screen redraws whenever the event changes.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.Observer;

import mobi.calrono.app.feedsV2.models.EventPostModel;

class EventPostObserver implements Observer<EventPostModel> {
    final EventAboutFragment fragment;

    EventPostObserver(EventAboutFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onChanged(EventPostModel eventPostModel) {
        fragment.bindEvent(eventPostModel);
    }
}
