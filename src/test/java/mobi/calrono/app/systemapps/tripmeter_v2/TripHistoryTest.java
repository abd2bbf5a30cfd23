/*
 * Seeds tracked points from a week ago into the test server's store and drives the trip meter to
 * show them. The same points appear as the chosen day's activities, in the history tab's last days
 * and on one trip's detail screen. `openLastWeeksDay` opens the app from the home screen and moves
 * the week strip back to the matching weekday. Each wait advances the main looper in 16 ms frames
 * until the checked view is bound. A separate test checks that distance formatting keeps a decimal
 * point under a comma-decimal locale.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.TripMeterV2DetailActivity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Job: the day's activities for a chosen day, the trip history of the last days, and a trip's
 * detail, all from the points the server holds.
 */
public class TripHistoryTest extends TripMeterTestBase {

    /** A tracked point of a week ago, as the device uploaded it. */
    void point(String userId, String event, int minute, double latitude, String premise, String address) {
        // Going back seven days keeps the weekday, and `withTime` fixes the hour at 12 in UTC, so
        // the minutes 0, 20 and 45 used below become 12:00, 12:20 and 12:45 on one day.
        DateTime at = new DateTime(DateTimeZone.UTC).minusDays(7).withTime(12, minute, 0, 0);
        JSONObject point = new JSONObject();
        AppHelper.putJsonValue(point, "userId", userId);
        AppHelper.putJsonValue(point, "account", "acc-northwind");
        AppHelper.putJsonValue(point, "event", event);
        AppHelper.putJsonValue(point, "trackingType", "trip_meter");
        // The pattern puts day before month and keeps milliseconds, so minute 20 becomes a string
        // ending in "12:20:00.000".
        AppHelper.putJsonValue(point, "at", at.toString("dd-MM-yyyy HH:mm:ss.SSS"));
        AppHelper.putJsonValue(point, "time_zone", "UTC");
        // Each point gets its own temp_id from its minute ("t-0", "t-20", …). None of them starts
        // with "seed", so the base class's `points` helper would count them as uploaded ones.
        AppHelper.putJsonValue(point, "temp_id", "t-" + minute);
        // The coordinates array holds longitude first and latitude second: the longitude is fixed
        // and only the latitude varies between points.
        AppHelper.putJsonValue(point, "location", (Object) AppHelper.parseJsonObject(
                "{\"coordinates\": [77.5946, " + latitude + "]}"));
        AppHelper.putJsonValue(point, "address", address);
        AppHelper.putJsonValue(point, "premise", premise);
        // The points go into the store before the trip meter opens, so the first load of the
        // chosen day already sees them.
        server.store().add("trackingPoints", point);
    }

    /**
     * Throws if the id is missing or is not a `TextView`, which makes a wrong layout fail loudly.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Synthesizes a down, a move to the midpoint and an up 20 ms apart at a fixed y of 20. A
     * larger `toX` than `fromX` is a rightward drag.
     */
    static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 20, 0));
    }

    /** Opens the trip meter from home and picks the same weekday of last week on its week strip. */
    TripMeterV2Main openLastWeeksDay(String accountId) {
        // Location must be on and permitted before the trip meter opens, or it does not come up
        // ready.
        locationReady();
        TripMeterV2Main main = openFromHome(accountId);
        // The rightward drag brings the previous week into view. The click that follows uses
        // Joda's `getDayOfWeek`, which runs from 1 (Monday) to 7 (Sunday), so a Wednesday picks
        // child 2 and the strip's cells are taken to start on Monday.
        swipe(main.weekCalendar, 50, 600);
        ((android.view.ViewGroup) main.weekCalendar).getChildAt(new DateTime().getDayOfWeek() - 1).performClick();
        return main;
    }

    @Test
    public void dayActivitiesHistoryAndTripDetail() {
        String accountId = signIn("user-asha-nw");
        point("user-asha-nw", "tracking.started", 0, 12.9716, "Northwind office", "MG Road, Bengaluru");
        // The middle point has no premise; only the start and end premises are checked as the
        // trip's place names below.
        point("user-asha-nw", "location", 20, 12.9766, "", "Trinity Circle, Bengaluru");
        point("user-asha-nw", "tracking.ended", 45, 12.9816, "Client site", "Indiranagar, Bengaluru");
        // Activities: the same weekday of last week, picked on the week strip.
        TripMeterV2Main main = openLastWeeksDay(accountId);
        TripMeterFragment day = tripsPage(main);
        // Frames run only as the test lets the clock pass, so each poll advances one 16 ms frame
        // before looking at the summary row at position 0.
        waitFor("that day's trip", () -> {
            pass(16);
            RecyclerView.ViewHolder summary = day.tripList.findViewHolderForAdapterPosition(0);
            // The three points climb from latitude 12.9716 to 12.9816, i.e. 0.01 degree at about
            // 111.2 km per degree, giving the expected 1112 m.
            return summary != null && text(summary.itemView, R.id.total_distance).equals(AppHelper.formatDistance(1112).toString())
                    && text(summary.itemView, R.id.noOfTrips).equals("1");
        });

        // History: the last seven days, one day with one trip.
        main.tabLayout.getTabAt(1).select();
        TripListFragment history = (TripListFragment) main.pagerAdapter.getItem(1);
        waitFor("the history", () -> {
            pass(16);
            // The test waits until the row at position 1 has laid out exactly one child in its
            // nested daily list, the one trip of that day.
            RecyclerView.ViewHolder dayRow = history.getTripList().findViewHolderForAdapterPosition(1);
            return dayRow != null && ((RecyclerView) dayRow.itemView.findViewById(R.id.dailyTripList)).getChildCount() == 1;
        });
        View dayRow = history.getTripList().findViewHolderForAdapterPosition(1).itemView;
        View trip = ((RecyclerView) dayRow.findViewById(R.id.dailyTripList)).getChildAt(0);
        // Start and stop rows show the premises, not the street addresses.
        assertEquals("Northwind office", text(trip, R.id.startPoint));
        assertEquals("Client site", text(trip, R.id.stopPoint));
        assertEquals(AppHelper.formatDistance(1112).toString(), text(trip, R.id.tripDistance));

        // The trip's detail.
        trip.performClick();
        // Robolectric only records the started intent; the detail activity is built from it by
        // hand below.
        Intent detailIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(TripMeterV2DetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        // The main screen is paused and stopped first, as it would be when the detail screen
        // covers it.
        leaveTripMeter();
        TripMeterV2DetailActivity detail = Robolectric.buildActivity(TripMeterV2DetailActivity.class, detailIntent).setup().get();
        pass(50);
        // Searching from the root view covers the whole window rather than one subtree.
        View page = detail.findViewById(R.id.startDisplayLoc).getRootView();
        assertEquals("Northwind office", text(page, R.id.startDisplayLoc));
        assertEquals("MG Road, Bengaluru", text(page, R.id.startAddress));
        assertEquals("Client site", text(page, R.id.stopDisplayLoc));
        assertEquals("Indiranagar, Bengaluru", text(page, R.id.stopAddress));
        // The first point's minute 0 gives the 12:00 start time.
        assertEquals("12:00 pm", text(page, R.id.startTime));
        assertEquals("Distance", text(page, R.id.total_distance_txt));
        assertEquals("Duration", text(page, R.id.total_duration_txt));
        // The header names the day and the trip's place among the day's trips.
        String header = text(detail.getWindow().getDecorView(), R.id.current_month);
        // Two digits, a space, three word characters, then "(1 of 1)" because the day has a single
        // trip.
        assertTrue(header, header.matches("\\d\\d \\w{3} \\(1 of 1\\)"));
    }

    /** A stop the device reported (stop.started to stop.ended) splits the day's trip in two, with the stay between them shown. */
    @Test
    public void aStopSplitsTheDaysTripWithTheStayBetween() {
        String accountId = signIn("user-asha-nw");
        point("user-asha-nw", "tracking.started", 0, 12.9716, "Northwind office", "MG Road, Bengaluru");
        // The stop spans minutes 10 to 15, so the stay between the two trips lasts 5 minutes.
        point("user-asha-nw", "stop.started", 10, 12.9766, "", "Trinity Circle, Bengaluru");
        point("user-asha-nw", "stop.ended", 15, 12.9766, "", "Trinity Circle, Bengaluru");
        point("user-asha-nw", "tracking.ended", 45, 12.9816, "Client site", "Indiranagar, Bengaluru");
        TripMeterFragment day = tripsPage(openLastWeeksDay(accountId));
        waitFor("that day's two trips", () -> {
            pass(16);
            RecyclerView.ViewHolder summary = day.tripList.findViewHolderForAdapterPosition(0);
            return summary != null && text(summary.itemView, R.id.noOfTrips).equals("2");
        });
        // If no row reads "stationary", this stays null and the final assertion fails.
        String stay = null;
        // Position 0 is the summary row, so the scan starts at 1. Each row is scrolled to, because
        // the list binds only rows near the screen. If several rows are stationary, the last one's
        // text wins.
        for (int p = 1; p < day.tripList.getAdapter().getItemCount(); p++) {
            final int at = p;
            day.tripList.scrollToPosition(at);
            waitFor("row " + at, () -> {
                pass(16);
                return day.tripList.findViewHolderForAdapterPosition(at) != null;
            });
            View row = day.tripList.findViewHolderForAdapterPosition(at).itemView;
            if (text(row, R.id.activityTxt).equals("stationary")) {
                stay = text(row, R.id.durationAndDistance);
            }
        }
        // A stay under ten minutes: its one-digit duration binds with its unit ("5min").
        assertEquals("5min", stay);
    }

    /** A phone whose language writes decimals with a comma still shows a trip's kilometres. */
    @Test
    public void kilometresShowOnAPhoneThatWritesDecimalCommas() {
        java.util.Locale before = java.util.Locale.getDefault();
        // The German locale writes decimals with a comma; the expectation still uses a point.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            // 1534 m is 1.534 km, shown with two decimals as "1.53km".
            assertEquals("1.53km", AppHelper.formatDistance(1534).toString());
        } finally {
            // Restoring the locale in `finally` keeps a failure here from changing number
            // formatting in later tests.
            java.util.Locale.setDefault(before);
        }
    }
}
