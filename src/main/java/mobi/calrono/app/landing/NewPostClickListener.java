/*
 * Opens the new post screen with the "newPost" action under the fragment's request code, so the
 * host activity's result handling can match it, then clears any animation on the tapped view.
 */
package mobi.calrono.app.landing;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.feeds.NewPost;

class NewPostClickListener implements View.OnClickListener {
    final FeedLandingFragment fragment;

    NewPostClickListener(FeedLandingFragment fragment) {
        this.fragment = fragment;
    }



    @Override
    public void onClick(View view) {
        Intent i = new Intent(fragment.activity, NewPost.class);
        i.putExtra("action",            "newPost");
        fragment.activity.startActivityForResult(i, fragment.newPostRequestCode);
        view.clearAnimation();
    }
}
