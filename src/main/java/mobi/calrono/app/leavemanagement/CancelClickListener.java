/*
 * Finishes the given CompOffDates screen with RESULT_CANCELED when clicked, so its caller gets no
 * extras back.
 */
package mobi.calrono.app.leavemanagement;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final CompOffDates dates;

    CancelClickListener(CompOffDates dialog) {
        dates = dialog;
    }

    @Override
    public void onClick(View v) {
        dates.setResult(Activity.RESULT_CANCELED);
        dates.finish();
    }

}
