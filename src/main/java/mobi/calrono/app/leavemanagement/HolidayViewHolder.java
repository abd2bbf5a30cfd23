/*
 * Shows up to three holidays in a card on the leave landing screen. bind accepts the holiday list,
 * refreshHolidays chooses between the empty-state layout and the rows, and showHolidays fills one
 * row per holiday through bindHolidayRow, which formats each date span with formatHolidayDates.
 * The view-all link switches the landing activity to its full holidays screen.
 */
package mobi.calrono.app.leavemanagement;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.leavemanagement.model.BaseData;
import mobi.calrono.app.leavemanagement.model.HolidayObj;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.CalronoTextView;
import mobi.calrono.app.views.SemiBoldTextView;

class HolidayViewHolder extends BaseLeaveViewHolder {
    View noDataLayout;
    List<HolidayObj> holidays = new ArrayList();
    View firstRow;
    View secondRow;
    View thirdRow;
    CalronoTextView viewAllHolidaysText;
    Gson adapterHelper;
    LeaveLandingActivity activity;

    public HolidayViewHolder(View holidaysLayout, LeaveLandingActivity activity) {
        super(holidaysLayout);
        this.activity = activity;
        this.noDataLayout = holidaysLayout.findViewById(R.id.no_data_layout);
        this.adapterHelper = new Gson();
        this.firstRow = holidaysLayout.findViewById(R.id.uh_rowitem1);
        this.secondRow = holidaysLayout.findViewById(R.id.uh_rowitem2);
        this.thirdRow = holidaysLayout.findViewById(R.id.uh_rowitem3);
        this.viewAllHolidaysText = holidaysLayout.findViewById(R.id.txt_view_all_holidays);
        // Sets the toolbar title to the holidays label, then shows the landing activity's
        // "holidays" screen with no arguments.
        this.viewAllHolidaysText.setOnClickListener(view -> {
            activity.actionBarHelper.setTitleStyled(activity.getString(R.string.holidays));
            activity.showScreen("holidays", (Bundle) null);
        });
    }

    /**
     * true hides all three rows and false shows all three; bindHolidayRow then hides the rows that
     * have no holiday.
     */
    private void setRowsVisible(boolean isDataMissing) {
        if(isDataMissing) {
            this.firstRow.setVisibility(View.GONE);
            this.secondRow.setVisibility(View.GONE);
            this.thirdRow.setVisibility(View.GONE);
        } else {
            this.firstRow.setVisibility(View.VISIBLE);
            this.secondRow.setVisibility(View.VISIBLE);
            this.thirdRow.setVisibility(View.VISIBLE);
        }

    }

    private void showHolidays() {
        // Caps the loop at three: with five holidays only the first three are bound, and with two
        // only indexes 0 and 1 are bound.
        int holidayLimit = Math.min(3, this.holidays.size());

        for(int i = 0; i < holidayLimit; ++i) {
            HolidayObj holiday = this.holidays.get(i);
            this.bindHolidayRow(i, holiday);
        }

    }

    private void refreshHolidays() {
        // The rows are swapped for the no-data layout only when the stored list is empty.
        if(this.holidays.size() == 0) {
            this.noDataLayout.setVisibility(View.VISIBLE);
            this.setRowsVisible(true);
        } else {
            this.setRowsVisible(false);
            this.noDataLayout.setVisibility(View.GONE);
            this.showHolidays();
        }

    }

    private void bindHolidayRow(int index, HolidayObj holiday) {
        // Index 0 is bound first and hides rows two and three, so a row stays visible only if a
        // later index shows it again: with two holidays, rows one and two end up visible and row
        // three is hidden.
        if(index == 0) {
            this.firstRow.setVisibility(View.VISIBLE);
            this.secondRow.setVisibility(View.GONE);
            this.thirdRow.setVisibility(View.GONE);
            TextView titleText = this.firstRow.findViewById(R.id.txt_leave_date);
            TextView dateText = this.firstRow.findViewById(R.id.txt_subtitle);
            // The txt_subtitle view shows the holiday name and txt_leave_date shows the formatted
            // dates.
            dateText.setText(holiday.getName());
            titleText.setText(this.formatHolidayDates(holiday));
        }

        if(index == 1) {
            this.secondRow.setVisibility(View.VISIBLE);
            TextView titleText = (SemiBoldTextView)this.secondRow.findViewById(R.id.txt_leave_date);
            CalronoTextView dateText = (CalronoTextView)this.secondRow.findViewById(R.id.txt_subtitle);
            dateText.setText(holiday.getName());
            titleText.setText(this.formatHolidayDates(holiday));
        }

        if(index == 2) {
            this.thirdRow.setVisibility(View.VISIBLE);
            TextView titleText = (SemiBoldTextView)this.thirdRow.findViewById(R.id.txt_leave_date);
            CalronoTextView dateText = (CalronoTextView)this.thirdRow.findViewById(R.id.txt_subtitle);
            dateText.setText(holiday.getName());
            titleText.setText(this.formatHolidayDates(holiday));
        }

    }

    private String formatHolidayDates(HolidayObj holiday) {
        // Dates arrive as dd-MM-yyyy, and the from date is always shown as day, short month and
        // short weekday in brackets.
        Date fromDate = AppHelper.parseDate(holiday.getFromDate(), "dd-MM-yyyy");
        boolean fromAndToSame = true;
        String dateText = AppHelper.formatDate(fromDate, "dd MMM (EE)");
        // The to date is appended after " - " only when it exists and differs from the from date,
        // so a holiday whose from and to dates are equal shows one date.
        if(holiday.getToDate() != null) {
            Date toDate = AppHelper.parseDate(holiday.getToDate(), "dd-MM-yyyy");
            fromAndToSame = fromDate.compareTo(toDate) == 0;
            if(!fromAndToSame) {
                dateText = dateText + " - " + AppHelper.formatDate(toDate, "dd MMM (EE)");
            }
        }
        return dateText;
    }

    @Override
    public void bind(ArrayList<BaseData> holidays) {
        // Only a non-empty list whose first item is a HolidayObj is accepted; an empty list leaves
        // the earlier holidays and views as they were. Every element must be a HolidayObj, or
        // toArray throws ArrayStoreException.
        if(holidays.size() != 0 && holidays.get(0) instanceof HolidayObj) {
            this.holidays = Arrays.asList(holidays.toArray(new HolidayObj[holidays.size()]));
            this.refreshHolidays();
        }

    }
}
