/*
 * Opens the gallery picker on click with the activity's IMAGE_REQUEST_CODE, so the activity can
 * match the picked image's result.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

import mobi.calrono.app.feeds.FeedUtils;

class NewEventPickerListener implements View.OnClickListener
{

    final NewEventActivity activity;

    NewEventPickerListener(NewEventActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        FeedUtils.openGalleryPicker(activity, NewEventActivity.IMAGE_REQUEST_CODE, false);
    }
}
