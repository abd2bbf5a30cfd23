/*
 * Reacts to a tap on a week-calendar date. The tapped day becomes the fragment's startDate, and
 * the trips for that day are loaded and refreshed.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import mobi.calrono.app.core.AppHelper;

import org.joda.time.DateTime;

class DateSelectListener implements weekcalendar.listener.OnDateClickListener {
  final TripMeterFragment fragment;

  DateSelectListener(TripMeterFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onDateClick(DateTime date) {
    // A tap on the date that is already selected is ignored, and so is a tap on any moment later
    // than now.
    if (!fragment.startDate.equals(date) && !date.isAfter(new DateTime().getMillis())) {
      fragment.startDate = date;
      fragment.loadTrips(AppHelper.reformatDate(fragment.startDate.toString(), "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
          "dd-MM-yyyy HH:mm:ss"));
      fragment.refreshTrips();
    }
  }
}
