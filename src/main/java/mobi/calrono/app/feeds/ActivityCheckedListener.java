/*
 * When its compound button becomes checked, expands the new-event invite layout and swaps the
 * private radio button's drawable; unchecking does nothing here.
 */
package mobi.calrono.app.feeds;

import android.widget.CompoundButton;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ViewUtils;

class ActivityCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final NewEventActivity activity;

    ActivityCheckedListener(NewEventActivity newEventActivity) {
        this.activity = newEventActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            ViewUtils.expand(this.activity.inviteLayout, 200);
            this.activity.privateRadio.setButtonDrawable(R.drawable.feed_radiobutton);
        }
    }
}
