/*
 * Click handler that opens the shared date picker for its EditText, passing -1 for both long
 * arguments and null or false for the rest.
 */
package mobi.calrono.app.misdashboard;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

final class OpenTextPickerListener implements View.OnClickListener {
    final Activity activity;
    final EditText text;

    OpenTextPickerListener(EditText text, Activity activity) {
        this.text = text;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DashboardUtils.showDatePicker(null, this.text, this.activity, false, -1L, -1L, null, null);
    }
}
