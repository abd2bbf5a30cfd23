/*
 * Styles the full-day option as chosen and both half-day options as not chosen, then, if the
 * fragment has a target, sends FULLDAY to it through FullDayRunnable after 500 ms.
 */
package mobi.calrono.app.leavemanagement;

import android.view.View;

class FullDayClickListener implements View.OnClickListener {
    final SelectSessionFragment owner;

    FullDayClickListener(SelectSessionFragment sessionview) {
        owner = sessionview;
    }

    @Override
    public void onClick(View v) {
        owner.styleSessionView(false, owner.secondHalfText, owner.secondHalfImage);
        owner.styleSessionView(true, owner.fullDayText, null);
        owner.styleSessionView(false, owner.firstHalfText, owner.firstHalfImage);
        if (owner.targetFragment != null) {
            v.postDelayed(new FullDayRunnable(this), 500);
        }
    }
}
