package mobi.calrono.appsv2;

import android.view.View;

/** A tap on the post's author line picks the account or target to post in. */
class PostEnsureLoadedClickListener implements View.OnClickListener {
    final NewPostActivity activity;

    PostEnsureLoadedClickListener(NewPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAccountSearch();
    }
}
