/*
 * Click handler that asks its Feed1Activity to hide the popup; it holds no state other than that
 * activity.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class HidePopupClickListener implements View.OnClickListener {
    final Feed1Activity feedActivity;
    HidePopupClickListener(Feed1Activity feedActivity){
        this.feedActivity = feedActivity;
    }

    @Override
    public void onClick(View view) {
        feedActivity.hidePopup();
    }
}
