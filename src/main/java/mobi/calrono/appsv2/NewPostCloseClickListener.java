/*
 * Click handler that closes the new post screen by finishing its activity, with no save or
 * confirmation step.
 */
package mobi.calrono.appsv2;

import android.view.View;

class NewPostCloseClickListener implements View.OnClickListener {
    final NewPostActivity activity;

    NewPostCloseClickListener(NewPostActivity newPostActivity) {
        this.activity = newPostActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
