/*
 * Click handler that opens the shared time picker for its EditText, passing null for the picker's
 * three remaining arguments.
 */
package mobi.calrono.app.misdashboard;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

final class OpenActivityPickerListener implements View.OnClickListener {
    final Activity activity;
    final EditText text;

    OpenActivityPickerListener(EditText text, Activity activity) {
        this.text = text;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DashboardUtils.showTimePicker(this.text, this.activity, null, null, null);
    }
}
