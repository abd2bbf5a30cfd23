/*
 * Hides, without dismissing, the dialog in FeedUtils.currentDialog on click.
 */
package mobi.calrono.app.feeds;

import android.view.View;

final class DialogHideListener implements  View.OnClickListener{
    @Override
    public void onClick(View v) {
        FeedUtils.currentDialog.hide();
    }
}
