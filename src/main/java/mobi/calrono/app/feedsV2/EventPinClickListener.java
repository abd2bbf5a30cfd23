/*
 * Handles a click on one of an event's pins. Without a pin list on the fragment it opens a tag
 * search; with one, it returns the chosen pin to the calling activity and closes it.
 */
package mobi.calrono.app.feedsV2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feedsV2.models.EventPostModel;
import mobi.calrono.appsv2.Navigator;

class EventPinClickListener implements View.OnClickListener {
    final EventAboutFragment fragment;
    /**
     * index picks the pin in event.getPins() that this listener reports.
     */
    final EventPostModel event;
    final int index;

    EventPinClickListener(EventAboutFragment fragment, EventPostModel event, int index) {
        this.fragment = fragment;
        this.event = event;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // With no pin list the clicked view must be a TextView, since its text becomes the search
        // query, sent together with the event id and name.
        if (fragment.pins == null) {
            Navigator.openTagSearch(fragment.getActivity(),
                    ((TextView) v).getText().toString(), "event", event.getId(), event.getName()
            );
        } else {
            // "type" is false when the pin is already in fragment.pins and true when it is not;
            // both branches then set RESULT_OK with the pin and finish the activity.
            if (FeedUtils.containsValue(event.getPins()
                    .get(index), fragment.pins)) {
                Intent result = new Intent();
                result.putExtra("pin",
                        event.getPins()
                                .get(index));
                result.putExtra("type",
                        false);
                fragment.activity.setResult(Activity.RESULT_OK, result);
                fragment.activity.finish();
            } else {
                Intent result = new Intent();
                result.putExtra("pin",
                        event.getPins()
                                .get(index));
                result.putExtra("type",
                        true);
                fragment.activity.setResult(Activity.RESULT_OK, result);
                fragment.activity.finish();
            }
        }
    }
}
