/*
 * Click handler that shares the current post's share link as plain text through a chooser titled
 * "Send To". It does nothing when the link is null or empty.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

class ShareClickListener implements View.OnClickListener{
    final FeedItemDetail feedItemDetail;
    ShareClickListener(FeedItemDetail activity){
        this.feedItemDetail = activity;
    }

    @Override
    public void onClick(View view) {
        //Share Popup
        if (feedItemDetail.postLiveData.getValue().getShare_link()!=null &&feedItemDetail.postLiveData.getValue().getShare_link().length()!=0) {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, feedItemDetail.postLiveData.getValue().getShare_link());
            sendIntent.setType("text/plain");
            // createChooser makes the system show the app picker on every share.
            feedItemDetail.startActivity(Intent.createChooser(sendIntent, "Send To"));
        }

    }
}
