/*
 * Styles the first-half option as chosen and the full-day and second-half options as not chosen,
 * then, if the fragment has a target, sends FIRSTHALF to it through FirstHalfRunnable after 500
 * ms.
 */
package mobi.calrono.app.leavemanagement;

import android.view.View;

class FirstHalfClickListener implements View.OnClickListener {
    final SelectSessionFragment owner;

    FirstHalfClickListener(SelectSessionFragment sessionview) {
        owner = sessionview;
    }

    @Override
    public void onClick(View v) {
        owner.styleSessionView(false, owner.secondHalfText, owner.secondHalfImage);
        owner.styleSessionView(false, owner.fullDayText, null);
        owner.styleSessionView(true, owner.firstHalfText, owner.firstHalfImage);
        if (owner.targetFragment != null) {
            v.postDelayed(new FirstHalfRunnable(this), 500);
        }
    }
}
