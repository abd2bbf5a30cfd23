/*
 * Starts DateMultiselectActivity for a result, sending the adapter's current dates as the "dates"
 * extra for that screen to disable. The reply comes back under the activity's requestCode.
 */
package mobi.calrono.app.leavemanagement;

import android.content.Intent;
import android.view.View;

class OpenDatePickerListener implements View.OnClickListener {
    final CompOffDates activity;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity.getApplicationContext(), DateMultiselectActivity.class);
        intent.putExtra("dates", this.activity.adapter.dates.toString());
        this.activity.startActivityForResult(intent, this.activity.requestCode);
    }

    OpenDatePickerListener(CompOffDates activity) {
        this.activity = activity;
    }
}
