/*
 * Toggles the Feed1Activity popup on click, choosing showPopup or hidePopup from the activity's
 * popupVisible flag.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class Feed1ToggleListener implements View.OnClickListener {
    final Feed1Activity activity;

    Feed1ToggleListener(Feed1Activity caller) {
        this.activity = caller;
    }

    @Override
    public void onClick(View v) {
        if (!activity.popupVisible) {

            activity.showPopup();
        } else
            activity.hidePopup();
    }
}
