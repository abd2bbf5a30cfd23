/*
 * Shows an event's details on the event screen. It follows the host activity's event LiveData and
 * rebinds date, address, description, attendee counts, pin tags, day/status text and event length
 * on each change. Tags found in the "pins" argument are highlighted. Taps on the counts open a
 * user list, and taps on the tags, map icon and calendar icon go to listener classes.
 * addToCalendar writes the event into the device calendar through CalendarContract; it runs once
 * the listener has confirmed the write permission.
 */
package mobi.calrono.app.feedsV2;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.fragment.app.Fragment;

import com.google.android.flexbox.FlexboxLayout;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.date.DateFormatter;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feedsV2.models.EventPostModel;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ServerDateUtils;

import org.json.JSONArray;

public class EventAboutFragment extends Fragment {
    View rootView;
    TextView dateTimeView, addressView, descriptionView,
            goingCountView, maybeCountView, invitedCountView, daysToGoView, daysEventView;
    LinearLayout goingLayout, maybeLayout, inviteLayout;
    View calendarView, mapPickerView;
    EventDetailsActivity activity;
    FlexboxLayout tagLayout;
    /**
     * Filled from the "pins" argument when present. It stays null otherwise, and then no tag is
     * highlighted.
     */
    JSONArray pins = null;

    private void readArguments() {
        if (getArguments() != null && getArguments().containsKey("pins")) {
            pins = AppHelper.parseJsonArray(getArguments().getString("pins"));
        }
    }

    private void bindViews() {
        calendarView = rootView.findViewById(R.id.calender);
        daysToGoView = rootView.findViewById(R.id.txt_daysToGo);
        mapPickerView = rootView.findViewById(R.id.img_locpicker);
        daysEventView = rootView.findViewById(R.id.txt_daysEvent);
        dateTimeView = rootView.findViewById(R.id.eventDateTime);
        addressView = rootView.findViewById(R.id.eventAddress);
        descriptionView = rootView.findViewById(R.id.description);
        goingCountView = rootView.findViewById(R.id.eventGoingCount);
        maybeCountView = rootView.findViewById(R.id.eventMaybeCount);
        invitedCountView = rootView.findViewById(R.id.eventInvitedCount);
        goingLayout = rootView.findViewById(R.id.item_going);
        maybeLayout = rootView.findViewById(R.id.item_maybe);
        inviteLayout = rootView.findViewById(R.id.item_invite);

        tagLayout = rootView.findViewById(R.id.flex_taglayout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated and wired only once and then reused. This stops later onCreateView
        // calls from stacking extra observers and listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.event_about, container, false);
            readArguments();
            bindViews();
            // The host must be EventDetailsActivity; otherwise the cast throws.
            activity = ((EventDetailsActivity) getActivity());
            // Passing this fragment as the lifecycle owner ties the observer to it, so updates
            // stop when the fragment is destroyed.
            activity.event.observe(this, new EventPostObserver(this));
            goingLayout.setOnClickListener(new GoingUsersClickListener(this));
            maybeLayout.setOnClickListener(new MaybeClickListener(this));
            inviteLayout.setOnClickListener(new InvitedClickListener(this));

        }
        return rootView;
    }

    /**
     * A null event leaves every view as it was. The method can run again for each update because
     * the tags are removed before they are rebuilt.
     */
    void bindEvent(EventPostModel eventPostModel) {
        if (eventPostModel != null) {

            // The raw start date is shown first. The formatted value below replaces it only if
            // conversion succeeds.
            dateTimeView.setText(eventPostModel.getStart_date());

            descriptionView.setText(eventPostModel.getDescription());

            if (eventPostModel.getLocation() != null) {
                // With no place name only the address is shown. Otherwise the text is "name,
                // address". When there is no location, the previous text stays.
                if (eventPostModel.getLocation().getName() == null) {
                    addressView.setText(eventPostModel.getLocation().getAddress());
                } else {
                    addressView.setText(eventPostModel.getLocation().getName() + ", "
                            + eventPostModel.getLocation().getAddress());
                }

            }

            goingCountView.setText(String.valueOf(eventPostModel.getGoing_count()));
            maybeCountView.setText(String.valueOf(eventPostModel.getMaybe_count()));
            invitedCountView.setText(String.valueOf(eventPostModel.getInvited_count()));


            try {
                // This switches from 24-hour to 12-hour time, so 18:30:00 is shown as 06:30 with a
                // PM marker. Any exception falls back to the raw string.
                dateTimeView.setText(ServerDateUtils.convertDateFormat(eventPostModel.getStart_date(),
                        "dd-MM-yyyy HH:mm:ss", "dd MMM yyyy hh:mm a"));
            } catch (Exception e) {
                dateTimeView.setText(eventPostModel.getStart_date());
            }

            tagLayout.removeAllViews();
            if (eventPostModel.getPins() != null) {
                for (int i = 0; i < eventPostModel.getPins().size(); i++) {
                    @SuppressLint("InflateParams") View v = getLayoutInflater().inflate(R.layout.projects_custom_tags_item, null, false);
                    ((TextView) v.findViewById(R.id.tagTxt)).setText(eventPostModel.getPins().get(i));

                    // A tag is highlighted (white text on blue) only when its text occurs in the
                    // argument pins.
                    if (pins != null && FeedUtils.containsValue(eventPostModel.getPins().get(i), pins)) {
                        ((TextView) v.findViewById(R.id.tagTxt)).setTextColor(Color.WHITE);

                        ((TextView) v.findViewById(R.id.tagTxt)).setBackgroundDrawable(ContextCompat.getDrawable(activity,
                                R.drawable.rounded_calrono_blue_shape));
                    } else {
                        ((TextView) v.findViewById(R.id.tagTxt)).setTextColor(ContextCompat.getColor(activity,
                                R.color.calrono_blue));
                        ((TextView) v.findViewById(R.id.tagTxt)).setBackgroundDrawable(ContextCompat.getDrawable(activity,
                                R.drawable.rounded_white_shape_grey_stroke));
                    }

                    ((TextView) v.findViewById(R.id.tagTxt)).setOnClickListener(
                            new EventPinClickListener(this, eventPostModel, i));
                    tagLayout.addView(v);
                }
            }


            // New listeners are attached on every bind, so they always hold the latest event
            // model.
            mapPickerView.setOnClickListener(new LocationClickListener(this, eventPostModel));

            calendarView.setOnClickListener(new AddToCalendarClickListener(this, eventPostModel));

            // A cancelled event shows only "Cancelled..." and skips the date maths. daysEventView
            // keeps whatever text it had.
            if (eventPostModel.getCanceled()) {
                daysToGoView.setText("Cancelled...");
            } else {


                SimpleDateFormat dateformat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

                DateFormat printFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
                try {
                    // The server string is converted to the same pattern, normalised by formatDate
                    // and parsed. This gives a Date in the default time zone.
                    Date startDate = dateformat.parse(formatDate(ServerDateUtils.convertDateFormat(eventPostModel.getStart_date(),
                            "dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy HH:mm:ss")));
                    Date endDate = dateformat.parse(formatDate(ServerDateUtils.convertDateFormat(eventPostModel.getEnd_date(),
                            "dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy HH:mm:ss")));
                    // "Today" is the current moment with its milliseconds dropped by the
                    // format/parse round trip, not midnight. An event that started earlier today
                    // therefore counts as ongoing.
                    Date toDay = dateformat.parse(dateformat.format(new Date()));

                    Log.i("tag", "setdata: ");
                    // The checks run in order: ended (end before now), ongoing (started and not
                    // yet ended), then upcoming. If no branch matches, the previous text stays.
                    if (endDate.getTime() < toDay.getTime()) {
                        daysToGoView.setText(getString(R.string.eventcompleted));
                    } else if (startDate.getTime() < toDay.getTime() && endDate.getTime() >= toDay.getTime()) {
                        daysToGoView.setText(getString(R.string.ongoing));
                    } else if (DateFormatter.daysBetween(startDate, toDay) > -1) {

                        // Compares day of month, month and year.
                        if (toDay.getDate() == startDate.getDate() && toDay.getMonth() == startDate.getMonth()
                                && toDay.getYear() == startDate.getYear()) {
                            daysToGoView.setText(getString(R.string.today));
                        } else {
                            // The count is daysBetween plus one. If it returns 2, the days_to_go
                            // plural is chosen for 3 and shows 3.
                            daysToGoView.setText(getActivity().getResources().getQuantityString(R.plurals.days_to_go,
                                    DateFormatter.daysBetween(startDate, toDay) + 1, DateFormatter.daysBetween(startDate, toDay) + 1));
                        }
                    }

                    // A multi-day event shows a day count, again plus one. If daysBetween(end,
                    // start) is 2, the text says 3 days. Shorter events fall through to hours.
                    if (DateFormatter.daysBetween(endDate, startDate) > 0) {
                        daysEventView.setText(getActivity().getResources().getQuantityString(R.plurals.day_event,
                                DateFormatter.daysBetween(endDate, startDate) + 1, DateFormatter.daysBetween(endDate, startDate) + 1));
                    } else {

                        // These dates are parsed from the raw server strings without conversion.
                        // The hour count is hoursBetween plus one, so a gap of 2 hours shows 3.
                        Date sDate = printFormat.parse(eventPostModel.getStart_date());
                        Date eDate = printFormat.parse(eventPostModel.getEnd_date());
                        daysEventView.setText(getActivity().getResources().getQuantityString(R.plurals.hrs_event,
                                DateFormatter.hoursBetween(eDate, sDate) + 1, DateFormatter.hoursBetween(eDate, sDate) + 1));

                    }

                } catch (ParseException e) {
                    // If any parse fails, the remaining status and length text is not set and only
                    // the stack trace is printed.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inserts one row into the device calendar's events table. The caller must already hold
     * WRITE_CALENDAR.
     */
    void addToCalendar(EventPostModel event){
        ContentResolver cr = getActivity().getContentResolver();
        ContentValues values = new ContentValues();
        // Start and end are stored as epoch milliseconds, parsed from the server's day-first
        // pattern.
        values.put(CalendarContract.Events.DTSTART, ServerDateUtils.parseToMillis(event.getStart_date(), "dd-MM-yyyy HH:mm:ss"));
        values.put(CalendarContract.Events.DTEND,ServerDateUtils.parseToMillis(event.getEnd_date(), "dd-MM-yyyy HH:mm:ss"));
        values.put(CalendarContract.Events.TITLE, event.getName());
        values.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        if (event.getLocation() != null) {
            // Without a location name only the address is stored; otherwise it is "name, address".
            values.put(CalendarContract.Events.EVENT_LOCATION, event.getLocation().getName() == null
                    ? event.getLocation().getAddress()
                    : event.getLocation().getName() + ", " + event.getLocation().getAddress());
        }

        // The calendar id is fixed at 1, so the event goes into the calendar whose row id is 1.
        values.put(CalendarContract.Events.CALENDAR_ID, 1);
        values.put(CalendarContract.Events.HAS_ALARM, 1);


        Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
        // insert returns the new row's uri, which is passed on for notification. The Handler is
        // bound to the thread running this method, so that thread needs a Looper.
        cr.notifyChange(uri, new CalendarObserver(this, new Handler()));
    }
    
    /**
     * Parses and re-formats with the same pattern. A single-digit day such as 5 comes back as 05.
     * Because SimpleDateFormat is lenient by default, an out-of-range day such as 32 rolls into
     * the next month instead of failing.
     */
    private String formatDate(String date) throws ParseException {
        SimpleDateFormat dateformat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        DateFormat printFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

        java.util.Date parsed = dateformat.parse(date);

        String formatted = printFormat.format(parsed);

        return formatted;

    }

    /**
     * Opens the user list for this event's going, maybe or invited users. The extra keys are the
     * ones UsersListFragment reads from its arguments. The activity's event LiveData must already
     * hold a value, or getValue() returns null and getId() throws.
     */
    void openUsersList(String subtype) {
        Intent intent = new Intent(getActivity(), UsersListActivity.class);
        intent.putExtra("_id", activity.event.getValue().getId());
        intent.putExtra("type", "event");
        intent.putExtra("sub_type", subtype);
        getActivity().startActivity(intent);
    }

}
