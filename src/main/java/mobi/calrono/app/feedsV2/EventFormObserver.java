/*
 * Rebinds the new-event form whenever the observed event post changes; null values are ignored, so
 * the form keeps its current contents.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.Observer;

import mobi.calrono.app.feedsV2.models.EventPostModel;

class EventFormObserver implements Observer<EventPostModel> {
    final NewEventActivity activity;

    EventFormObserver(NewEventActivity activity) { this.activity = activity; }

    @Override
    public void onChanged(EventPostModel eventPostModel) {
        if (eventPostModel != null) {
            activity.bindEvent(eventPostModel);
        }
    }
}
