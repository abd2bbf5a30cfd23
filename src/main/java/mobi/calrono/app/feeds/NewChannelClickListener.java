/*
 * Click handler that calls deletePicture, passing its withFlag value through unchanged, and then
 * hides the dialog stored in FeedUtils.currentDialog.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class NewChannelClickListener  implements View.OnClickListener {
    final NewChannelActivity channelActivity;
    final boolean withFlag;
    NewChannelClickListener(NewChannelActivity channelActivity, boolean withFlag){
        this.channelActivity = channelActivity;
        this.withFlag = withFlag;
    }

    @Override
    public void onClick(View v) {
        channelActivity.deletePicture(withFlag);
        FeedUtils.currentDialog.hide();
    }
}
