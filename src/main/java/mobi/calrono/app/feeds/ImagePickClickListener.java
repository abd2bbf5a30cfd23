/*
 * Forwards a click on its view to the poll activity's gallery image picker.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class ImagePickClickListener implements View.OnClickListener {
    final NewPollActivity activity;

    ImagePickClickListener(NewPollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pickImage();
    }
}
