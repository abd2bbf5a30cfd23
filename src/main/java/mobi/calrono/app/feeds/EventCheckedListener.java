/*
 * Collapses the new-event invite layout when its button becomes checked, undoing the expansion
 * done by ActivityCheckedListener; unchecking is ignored.
 */
package mobi.calrono.app.feeds;

import android.widget.CompoundButton;

import mobi.calrono.app.util.ViewUtils;

class EventCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final NewEventActivity activity;

    EventCheckedListener(NewEventActivity newEventActivity) {
        this.activity = newEventActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ViewUtils.collapse(this.activity.inviteLayout, 200);
        }
    }
}
