/*
 * Observer for a text post's live data: a non-null value is bound to the detail screen, and a null
 * value makes the screen fetch the post from the server.
 */
package mobi.calrono.app.feeds;

import androidx.lifecycle.Observer;

import mobi.calrono.app.feedsV2.models.TextPostModel;

class PostObserver implements Observer<TextPostModel> {

    final FeedItemDetail detail;

    PostObserver(FeedItemDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onChanged(TextPostModel TextPostModel) {
        if (TextPostModel != null) {
            detail.bindPost(TextPostModel);
        } else {
            detail.fetchPostFromServer();
        }
    }
}
