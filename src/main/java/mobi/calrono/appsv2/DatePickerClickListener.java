/*
 * Shows a date picker for a new post, opened at the current date, and hands the chosen date to an
 * EndDateListener built around this listener.
 */
package mobi.calrono.appsv2;

import android.view.View;

import java.util.Calendar;

import mobi.calrono.app.util.DateTimePickerHelper;

class DatePickerClickListener implements View.OnClickListener {
    final NewPostActivity activity;

    DatePickerClickListener(NewPostActivity newPostActivity) {
        this.activity = newPostActivity;
    }

    @Override
    public void onClick(View view) {
        DateTimePickerHelper dateTimePickerHelper = new DateTimePickerHelper();
        // The minimum is the current instant, so earlier days cannot be chosen.
        dateTimePickerHelper.setMinDate(Calendar.getInstance().getTimeInMillis());
        dateTimePickerHelper.showDatePickerFromContext(this.activity, Calendar.getInstance(), new EndDateListener(this));
    }
}
