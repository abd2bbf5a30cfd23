/*
 * Shows a dialog with from and to fields. Tapping either field opens a DateTimePickerDialog
 * through FromDateClickListener or ToDateClickListener. The matching selected listener writes the
 * pick into startDate or endDate here and shows it in the field using dateFormat. Callers read the
 * results with getStartDate and getEndDate, for example from the positive listener; each stays
 * null until its side has been picked.
 */
package mobi.calrono.app.datepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.svasa.R;

public class DateRangePicker {

    /**
     * Day, abbreviated month and four-digit year in the device's default locale, so month names
     * follow the device language.
     */
    SimpleDateFormat dateFormat;
    Activity activity;

    private DialogInterface.OnClickListener positiveListener;

    /**
     * The two selected listeners set these independently, and show does not clear them, so a
     * second show keeps the earlier picks.
     */
    Date startDate = null;
    Date endDate = null;

    public DateRangePicker(Activity context){
        this.activity = context;
        this.dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    }

    public void show() {

        View datePicker = LayoutInflater.from(activity).inflate(R.layout.date_range_picker, null, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
            .setView(datePicker);

        builder.setNegativeButton(activity.getString(R.string.cancel), new DismissClickListener(this));

        // The listener is read here, so setPositiveListener must be called before show. With
        // null, Done only closes the dialog.
        builder.setPositiveButton(activity.getString(R.string.done), positiveListener);

        final TextView fromDate = datePicker.findViewById(R.id.fromDate);
        final TextView toDate = datePicker.findViewById(R.id.toDate);

        fromDate.setOnClickListener(new FromDateClickListener(this, fromDate));

        toDate.setOnClickListener(new ToDateClickListener(this, toDate));

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    public void setPositiveListener(DialogInterface.OnClickListener listener){
        this.positiveListener = listener;

    }

    public Date getEndDate() {
        return endDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    /** Same as show. */
    public void showDialog() {
        show();
    }
}
