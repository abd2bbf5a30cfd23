/*
 * When the watched poll option becomes checked, shows the invite layout and sets the private radio
 * button's drawable. Unchecking does nothing, so once this listener shows the layout it stays
 * visible.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.widget.CompoundButton;

import mobi.calrono.app.svasa.R;

class NewPollCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final NewPollActivity activity;

    NewPollCheckedChangeListener(NewPollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            this.activity.inviteLayout.setVisibility(View.VISIBLE);
            this.activity.rdPrivate.setButtonDrawable(R.drawable.feed_radiobutton);
        }
    }
}
