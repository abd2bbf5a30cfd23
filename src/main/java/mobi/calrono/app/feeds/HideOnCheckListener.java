/*
 * Hides the invite section of a NewPollActivity when the watched button becomes checked.
 * Unchecking it does not show the section again.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.widget.CompoundButton;

class HideOnCheckListener implements CompoundButton.OnCheckedChangeListener {
    final NewPollActivity activity;
    HideOnCheckListener(NewPollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            this.activity.inviteLayout.setVisibility(View.GONE);
        }
    }
}
