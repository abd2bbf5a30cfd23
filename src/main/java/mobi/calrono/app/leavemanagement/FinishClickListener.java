/*
 * Click listener that closes the CompOffDates screen by calling finish on it.
 */
package mobi.calrono.app.leavemanagement;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final CompOffDates activity;

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

    FinishClickListener(CompOffDates activity) {
        this.activity = activity;
    }
}
