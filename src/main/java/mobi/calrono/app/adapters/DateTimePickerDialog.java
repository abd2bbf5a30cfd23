/*
 * Shows a light dialog with a date picker and a time picker, both seeded from the Calendar given
 * to the constructor, and lets callers read the picked day as a Date or as text in a chosen
 * format. Its views exist only after onCreate, which Dialog runs on the first show(), so
 * showDialog must come before any reader or listener setter. showDialog hides the time picker, and
 * the readers look only at the date picker, so any time part comes out as midnight. When
 * cancelable, the back key finishes the host activity, while the cancel view only dismisses the
 * dialog.
 */
package mobi.calrono.app.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ActivityTransitions;

public class DateTimePickerDialog extends Dialog {

    public DatePicker datepicker;
    private final Activity activity;
    public TextView title;
    public TextView dateTitle;
    public TextView timeTitle;
    public TextView cancelButton;
    public RelativeLayout header;
    private ScrollView scrollView;
    private final boolean cancelable;

    /**
     * Must be non-null by the time the dialog is first shown, because onCreate copies its year,
     * month, day, hour and minute into the pickers.
     */
    private Calendar date = null;
    TimePicker timePicker;
    /**
     * Lower bound for the date picker in epoch milliseconds, where -1 means no bound. Only
     * onCreate reads it, so it has to be set before the first show.
     */
    long minDate = -1;

    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);

    public DateTimePickerDialog(Activity a, Calendar date, boolean cancelable) {
        super(a, android.R.style.Theme_DeviceDefault_Light_Dialog);
        activity = a;
        this.date = date;
        this.cancelable = cancelable;

    }

    public Date getSelectedDate() {
        datepicker.clearFocus();
        // DatePicker months are zero-based, hence the +1. Day 5 of month index 2 gives "5-3-" plus
        // the year, and parsing with dd-MM-yyyy still accepts it as a Date at local midnight.
        String dateStr = (datepicker.getDayOfMonth()) + "-" + (datepicker.getMonth() + 1) + "-" + datepicker.getYear();
        Date formattedDate = null;
        try {
            formattedDate = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Null when parsing fails; the exception is only printed.
        return formattedDate;
    }

    public void showDialog() {
        show();
        // These views are assigned in onCreate, which show() runs the first time, so they are
        // non-null here.
        timePicker.setVisibility(View.GONE);
        timeTitle.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.date_time_picker);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        datepicker = (DatePicker) findViewById(R.id.datePicker1);
        timePicker = (TimePicker)findViewById(R.id.timePicker1);
        title = (TextView) findViewById(R.id.title);
        dateTitle = (TextView) findViewById(R.id.dateTitle);
        timeTitle = (TextView) findViewById(R.id.timeTitle);
        cancelButton = (TextView) findViewById(R.id.cancel);
        header = (RelativeLayout) findViewById(R.id.header);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        datepicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(date.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(date.get(Calendar.MINUTE));
        try {
            if (minDate!= -1) {
                datepicker.setMinDate(minDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cancelButton.setOnClickListener(new DialogDismissListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The event still reaches super afterwards, so the dialog's own back handling runs as
        // well.
        if (cancelable && keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
            ActivityTransitions.popToRight(activity);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Re-renders the picked day in the given format. Only the date is read, so with dateTimeFormat
     * the time part comes out as 12:00 AM. Returns null when parsing fails.
     */
    public String formatSelectedDate(SimpleDateFormat format) {
        String dateStr = (datepicker.getDayOfMonth()) + "-" + (datepicker.getMonth() + 1) + "-" + datepicker.getYear();
        Date formattedDate = null;
        String newFormattedDate = null;
        try {
            formattedDate = dateFormat.parse(dateStr);
            newFormattedDate = format.format(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newFormattedDate;
    }

    public void setTitleClickListener(View.OnClickListener listener) {
        title.setOnClickListener(listener);
    }

    /**
     * Opens the picker again in date-only mode (see showDialog), so a confirm listener can then be
     * attached to its views.
     */
    public void reset() {
        showDialog();
    }

    /** The confirm listener: a tap on the title reads the picked date (see setTitleClickListener). */
    public void setListener(View.OnClickListener listener) {
        setTitleClickListener(listener);
    }

    /** Same as setListener. */
    public void setOnDateSetListener(View.OnClickListener listener) {
        setTitleClickListener(listener);
    }
}
