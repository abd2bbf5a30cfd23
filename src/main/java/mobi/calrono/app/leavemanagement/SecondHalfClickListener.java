package mobi.calrono.app.leavemanagement;

import android.view.View;

/**
 * Styles the second-half option as chosen and the full-day and first-half options as not chosen,
 * then, if the fragment has a target, sends SECONDHALF to it through SecondHalfRunnable after 500
 * ms.
 */
class SecondHalfClickListener implements View.OnClickListener {
    final SelectSessionFragment owner;

    SecondHalfClickListener(SelectSessionFragment sessionview) {
        owner = sessionview;
    }

    @Override
    public void onClick(View v) {
        owner.styleSessionView(true, owner.secondHalfText, owner.secondHalfImage);
        owner.styleSessionView(false, owner.fullDayText, null);
        owner.styleSessionView(false, owner.firstHalfText, owner.firstHalfImage);
        if (owner.targetFragment != null) {
            v.postDelayed(new SecondHalfRunnable(this), 500);
        }
    }
}
