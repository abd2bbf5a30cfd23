/*
 * Drives two date pickers through Robolectric dialogs and checks what they hand back. On the event
 * form, a date click opens a DatePickerDialog whose confirmation leads to a TimePickerDialog, and
 * the choices land in two text fields. On the range picker, each of From and To opens a
 * DateTimePickerDialog confirmed by clicking its title. The range dialog's positive button then
 * lets the listener read getStartDate and getEndDate.
 */
package mobi.calrono.app.datepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.Date;

import mobi.calrono.app.AppTestBase;
import mobi.calrono.app.adapters.DateTimePickerDialog;
import mobi.calrono.app.feedsV2.NewEventActivity;
import mobi.calrono.app.svasa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The date pickers hand back the picked date: DateTimePickerHelper (day, then time) on the new
 * event form, and DateRangePicker's From/To fields (DateTimePickerDialog, confirmed by its title).
 */
public class DatePickersTest extends AppTestBase {

    @Test
    public void eventFormTakesThePickedDayAndTime() {
        signIn("user-ben-nw");
        NewEventActivity form = Robolectric.buildActivity(NewEventActivity.class,
                new Intent(context(), NewEventActivity.class)).setup().get();
        TextView fromDate = form.findViewById(R.id.fromDate);
        TextView fromTime = form.findViewById(R.id.txt_fromTime);

        fromDate.performClick();
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based constants, and March 5 is shown below as 05 Mar.
        day.updateDate(2026, Calendar.MARCH, 5);
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time picker appears only after the date is confirmed, so this polls the latest
        // dialog until it is a TimePickerDialog.
        waitFor("the time picker", () -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 14:30 in 24-hour time is shown as 02:30 PM.
        time.updateTime(14, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the idle screen", () -> true);

        // The event form shows a two-digit day and a short month name, with no year.
        assertEquals("05 Mar", fromDate.getText().toString());
        assertEquals("02:30 PM", fromTime.getText().toString());
    }

    @Test
    public void rangePickerReturnsFromAndToDates() {
        // A bare AppCompatActivity is enough to host the range dialog, and no sign-in is done
        // here.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DateRangePicker picker = new DateRangePicker(host);
        // A lambda cannot assign to local variables, so a two-slot array carries the start and end
        // dates out of the listener.
        Date[] confirmed = new Date[2];
        picker.setPositiveListener((dialog, which) -> {
            confirmed[0] = picker.getStartDate();
            confirmed[1] = picker.getEndDate();
        });
        picker.showDialog();
        AlertDialog range = (AlertDialog) ShadowDialog.getLatestDialog();
        // Before any pick the start date is null.
        assertNull(picker.getStartDate());

        TextView from = range.findViewById(R.id.fromDate);
        from.performClick();
        DateTimePickerDialog fromPicker = (DateTimePickerDialog) ShadowDialog.getLatestDialog();
        fromPicker.datepicker.updateDate(2026, Calendar.JANUARY, 10);
        // This dialog confirms when its title is clicked, not through a dialog button. The field
        // then reads 10 Jan 2026, which includes the year, unlike the event form.
        fromPicker.title.performClick();
        assertEquals("10 Jan 2026", from.getText().toString());

        TextView to = range.findViewById(R.id.toDate);
        to.performClick();
        DateTimePickerDialog toPicker = (DateTimePickerDialog) ShadowDialog.getLatestDialog();
        toPicker.datepicker.updateDate(2026, Calendar.FEBRUARY, 2);
        toPicker.title.performClick();
        assertEquals("02 Feb 2026", to.getText().toString());

        // Confirming the range runs the listener set above, which fills both slots.
        range.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait is on the end slot, the second one the listener fills.
        waitFor("the confirmed range", () -> confirmed[1] != null);
        Calendar start = Calendar.getInstance();
        start.setTime(confirmed[0]);
        // Only day, month and year are compared, and the time of day in the returned Dates is not
        // checked.
        assertEquals(10, start.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.JANUARY, start.get(Calendar.MONTH));
        Calendar end = Calendar.getInstance();
        end.setTime(confirmed[1]);
        assertEquals(2, end.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.FEBRUARY, end.get(Calendar.MONTH));
        assertEquals(2026, end.get(Calendar.YEAR));
    }
}
