/*
 * Shows or hides the new event's fragment view from a switch: checked sets GONE, so the view takes
 * no layout space, and unchecked makes it visible again.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.widget.CompoundButton;

class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {

    final NewEventActivity activity;

    VisibilityToggleListener(NewEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            activity.fragment.getView().setVisibility(View.GONE);
        } else {
            activity.fragment.getView().setVisibility(View.VISIBLE);
        }
    }
}
