/*
 * Handles a tap on a date row's close icon. The icon's tag holds the date, which is removed from
 * the activity's list; the row is then looked up in the shared date-to-row map and dropped, and
 * the total is recomputed.
 */
package mobi.calrono.app.leavemanagement;

import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;

class DateRemoveListener implements View.OnClickListener {
    final HashMap dateViewMap;
    final ImageView closeButton;
    final ApplyCompOffActivity activity;

    DateRemoveListener(ApplyCompOffActivity activity, ImageView closeButton, HashMap dateViewMap) {
        this.activity = activity;
        this.closeButton = closeButton;
        this.dateViewMap = dateViewMap;
    }

    @Override
    public void onClick(View v) {
        activity.removeDate(closeButton.getTag().toString());
        activity.datesList.removeView((View) dateViewMap.get(closeButton.getTag()));
        activity.updateDuration();
    }
}
