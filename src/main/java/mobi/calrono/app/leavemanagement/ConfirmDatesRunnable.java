package mobi.calrono.app.leavemanagement;

import android.content.Intent;
import android.widget.Toast;

import mobi.calrono.app.svasa.R;

/**
 * Runs after the done-button delay. With at least one date selected, it returns them under "dates"
 * with RESULT_OK (-1); otherwise it shows a long toast.
 */
class ConfirmDatesRunnable implements Runnable {
    final DoneClickListener activity;

    ConfirmDatesRunnable(DoneClickListener doneClickListener) {
        this.activity = doneClickListener;
    }

    public void run() {
        if(this.activity.activity.selectedDates != null && this.activity.activity.selectedDates.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("dates", this.activity.activity.buildDatesJson());
            this.activity.activity.setResult(-1, intent);
            this.activity.activity.finish();
        } else {
            Toast.makeText(this.activity.activity.getApplicationContext(), this.activity.activity.getApplicationContext().getResources().getString(R.string.select_date), Toast.LENGTH_LONG).show();
        }

    }

}
