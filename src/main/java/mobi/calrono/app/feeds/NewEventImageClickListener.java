/*
 * Sends a click on the new event's image area to the activity's image picker.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class NewEventImageClickListener implements View.OnClickListener {

    final NewEventActivity activity;

    NewEventImageClickListener(NewEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openImagePicker();
    }
}
