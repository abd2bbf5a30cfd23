/*
 * Opens the image viewer on the event's first image when clicked. Only that single image is
 * wrapped in a new JSONArray and shown at index 0. An event with a null or empty image list
 * ignores the click.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

import mobi.calrono.appsv2.Navigator;

import org.json.JSONArray;

class EventImageClickListener implements View.OnClickListener {
    final EventDetailsActivity activity;

    EventImageClickListener(EventDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.event.getValue().getImages()!=null && activity.event.getValue().getImages().size()>0){
            JSONArray imagesList = new JSONArray();
            imagesList.put(activity.event.getValue().getImages().get(0));
            Navigator.openImageViewer(activity, imagesList, 0);
        }
    }
}
