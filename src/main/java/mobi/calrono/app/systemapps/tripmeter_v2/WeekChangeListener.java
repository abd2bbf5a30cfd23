/*
 * Keeps the month label in step with the week calendar by showing the month name and year of the
 * first day of the newly shown week.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import org.joda.time.DateTime;

class WeekChangeListener implements weekcalendar.listener.OnWeekChangeListener {
  final TripMeterFragment fragment;

  WeekChangeListener(TripMeterFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onWeekChange(DateTime firstDayOfTheWeek, boolean isForward) {
    // A null first day leaves the label unchanged.
    if (firstDayOfTheWeek != null) {
      fragment.monthText.setText(firstDayOfTheWeek.monthOfYear().getAsText() + " " + firstDayOfTheWeek.year().get());
    }
  }
}
