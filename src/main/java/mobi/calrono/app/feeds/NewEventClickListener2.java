package mobi.calrono.app.feeds;

import android.view.View;

/**
 * Opens the new-event screen's image picker on click.
 */
class NewEventClickListener2 implements View.OnClickListener {

    final NewEventActivity activity;

    NewEventClickListener2(NewEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openImagePicker();
    }
}
