/*
 * Dismisses the dialog held in FeedUtils.currentDialog on click, if one is set.
 */
package mobi.calrono.app.feeds;

import android.view.View;

final class DialogDismissListener implements  View.OnClickListener{

    @Override
    public void onClick(View v) {
        if(FeedUtils.currentDialog!=null)
            FeedUtils.currentDialog.dismiss();
    }
}
