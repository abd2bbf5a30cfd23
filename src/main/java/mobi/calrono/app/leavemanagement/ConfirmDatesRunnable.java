/*
 * Completes date selection for DoneClickListener. With at least one date chosen, it returns the
 * dates to the calling activity; otherwise it shows a toast and leaves the screen open.
 */
package mobi.calrono.app.leavemanagement;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import mobi.calrono.app.svasa.R;

class ConfirmDatesRunnable implements Runnable {
    final DoneClickListener clickListener;

    ConfirmDatesRunnable(DoneClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void run() {
        // Null and empty selections both take the toast branch.
        if(this.clickListener.activity.selectedDates != null && this.clickListener.activity.selectedDates.size() > 0) {
            Intent intent = new Intent();
            // The JSON built by the activity goes back under the "dates" extra with RESULT_OK.
            intent.putExtra("dates", this.clickListener.activity.buildDatesJson());
            this.clickListener.activity.setResult(Activity.RESULT_OK, intent);
            this.clickListener.activity.finish();
        } else {
            Toast.makeText(this.clickListener.activity.getApplicationContext(), this.clickListener.activity.getApplicationContext().getResources().getString(R.string.select_date), Toast.LENGTH_LONG).show();
        }

    }

}
