/*
 * Opens the global search screen in select mode; its result comes back to NewPost under the
 * REQUEST_SHARE request code.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

class GlobalSearchClickListener implements View.OnClickListener {

    final NewPost post;

    GlobalSearchClickListener(NewPost post) {
        this.post = post;
    }

    @Override
    public void onClick(View view) {
        Intent searchIntent = new Intent(post, GlobalSearchFragmentActivity.class);
        searchIntent.putExtra("action", "select");
        post.startActivityForResult(searchIntent, post.REQUEST_SHARE);
    }
}
