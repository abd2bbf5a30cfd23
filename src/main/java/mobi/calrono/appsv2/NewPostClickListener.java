/*
 * Click handler that clears the poll from the post being composed in the new post activity.
 */
package mobi.calrono.appsv2;

import android.view.View;

class NewPostClickListener implements android.view.View.OnClickListener {
    final NewPostActivity activity;

    NewPostClickListener(NewPostActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.clearPoll();
    }
}
