/*
 * Submits the post by forwarding a click to NewPost.submitPost.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class NewPostSubmitListener implements View.OnClickListener {
    final NewPost activity;

    NewPostSubmitListener(NewPost activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitPost();
    }
}
