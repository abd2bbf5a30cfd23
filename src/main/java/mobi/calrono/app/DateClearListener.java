/*
 * Toggles the filter date: when the date view holds non-blank text it clears the date, and
 * otherwise, including whitespace-only text, it opens the date picker.
 */
package mobi.calrono.app;

import android.view.View;

class DateClearListener implements View.OnClickListener {

    final FilterActivity activity;

    DateClearListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!activity.dateView.getText().toString().trim().equals("")){
            activity.clearDate();
        } else {
            activity.openDatePicker();
        }
    }
}
