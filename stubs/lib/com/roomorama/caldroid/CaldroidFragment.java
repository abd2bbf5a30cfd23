// Stand-in for caldroid's CaldroidFragment (com.roomorama:caldroid). The app was written for the
// caldroid 2.x API on androidx fragments: setBackgroundResourceForDate(int, Date),
// setBackgroundResourceForDates(Map), the static selectedBackgroundDrawable, a public boolean field,
// and the fragment put into an androidx FragmentTransaction. The only served caldroid, 3.0.1,
// extends the old support-library DialogFragment and lacks those members, and no registry serves
// 2.x, so this small working month calendar replaces it, with just the members the app uses.
// It is an androidx DialogFragment built in code: a header with the month and year between a
// previous and a next button, a row of weekday names (weeks start on Sunday) and the week rows of
// day cells. It reads the arguments "month" (1 to 12), "year", "enableSwipe" (a horizontal fling
// over the days changes the month) and "sixWeeksInCalendar" (always six rows, or only the weeks
// the month needs). Disabled dates are drawn grey and are not reported to the listener; selected
// dates take selectedBackgroundDrawable; per-date background resources and text colour resources
// are drawn over that. Dates count by day in the default time zone.
package com.roomorama.caldroid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

public class CaldroidFragment extends DialogFragment {

    /** Background resource of selected dates, for every calendar; -1 draws the default colour. */
    public static int selectedBackgroundDrawable = -1;

    /** Day cells as high as they are wide; otherwise each row has a fixed height. */
    public boolean squareTextViewCell;

    private static final int CELL_COLOR = Color.WHITE;
    private static final int GRID_LINE_COLOR = 0xFFDDDDDD;
    private static final int SELECTED_COLOR = 0xFF87CEEB;
    private static final int DISABLED_COLOR = 0xFFE0E0E0;
    private static final int DIM_TEXT_COLOR = 0xFF9E9E9E;
    private static final int TODAY_BORDER_COLOR = 0xFFE53935;

    /** Shown month, counted from 1. */
    private int month;
    private int year;
    private boolean enableSwipe = true;
    private boolean sixWeeksInCalendar = true;

    private final HashSet<Date> disableDates = new HashSet<>();
    private final HashSet<Date> selectedDates = new HashSet<>();
    private final HashMap<Date, Integer> backgroundForDateMap = new HashMap<>();
    private final HashMap<Date, Integer> textColorForDateMap = new HashMap<>();

    private CaldroidListener caldroidListener;

    private TextView monthTitleTextView;
    private LinearLayout weeksView;
    private GestureDetector swipeDetector;
    /** Set by a horizontal fling: 1 for the next month, -1 for the previous one. */
    private int flingDirection;

    public void setCaldroidListener(CaldroidListener caldroidListener) {
        this.caldroidListener = caldroidListener;
    }

    /** Saves the shown month and the options, as arguments, under key in outState. */
    public void saveStatesToKey(Bundle outState, String key) {
        Bundle states = new Bundle();
        states.putInt("month", month);
        states.putInt("year", year);
        states.putBoolean("enableSwipe", enableSwipe);
        states.putBoolean("sixWeeksInCalendar", sixWeeksInCalendar);
        outState.putBundle(key, states);
    }

    /** Takes the arguments saved under key in savedInstanceState, when there are any. */
    public void restoreStatesFromKey(Bundle savedInstanceState, String key) {
        if (savedInstanceState != null && savedInstanceState.containsKey(key)) {
            setArguments(savedInstanceState.getBundle(key));
        }
    }

    /** Replaces the disabled dates. */
    public void setDisableDates(ArrayList<Date> dates) {
        disableDates.clear();
        if (dates == null) {
            return;
        }
        for (Date date : dates) {
            if (date != null) {
                disableDates.add(dayOf(date));
            }
        }
    }

    /** Selects every day from fromDate to toDate, both included, in place of the selection. */
    public void setSelectedDates(Date fromDate, Date toDate) {
        if (fromDate == null || toDate == null || fromDate.after(toDate)) {
            return;
        }
        selectedDates.clear();
        Calendar day = Calendar.getInstance();
        day.setTime(dayOf(fromDate));
        Date last = dayOf(toDate);
        while (!day.getTime().after(last)) {
            selectedDates.add(day.getTime());
            day.add(Calendar.DATE, 1);
        }
    }

    public void clearSelectedDates() {
        selectedDates.clear();
    }

    /** Draws the date's cell with a background resource (a drawable or a colour). */
    public void setBackgroundResourceForDate(int backgroundRes, Date date) {
        if (date != null) {
            backgroundForDateMap.put(dayOf(date), backgroundRes);
        }
    }

    /** Replaces the per-date backgrounds with the map's; an empty map changes nothing. */
    public void setBackgroundResourceForDates(Map<Date, Integer> backgroundForDates) {
        if (backgroundForDates == null || backgroundForDates.isEmpty()) {
            return;
        }
        backgroundForDateMap.clear();
        for (Map.Entry<Date, Integer> entry : backgroundForDates.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                backgroundForDateMap.put(dayOf(entry.getKey()), entry.getValue());
            }
        }
    }

    /** Draws the date's number in a colour resource. */
    public void setTextColorForDate(int textColorRes, Date date) {
        if (date != null) {
            textColorForDateMap.put(dayOf(date), textColorRes);
        }
    }

    /** Redraws the shown month with the current dates and colours; does nothing without a view. */
    public void refreshView() {
        if (weeksView == null) {
            return;
        }
        Context context = weeksView.getContext();
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        monthTitleTextView.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(first.getTime()));

        int leading = (first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + 7) % 7;
        int daysInMonth = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        int weeks = sixWeeksInCalendar ? 6 : (leading + daysInMonth + 6) / 7;
        Date today = dayOf(new Date());

        Calendar day = (Calendar) first.clone();
        day.add(Calendar.DATE, -leading);
        weeksView.removeAllViews();
        for (int week = 0; week < weeks; week++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int weekday = 0; weekday < 7; weekday++) {
                Date date = day.getTime();
                boolean inMonth = day.get(Calendar.MONTH) == month - 1;
                row.addView(dayCell(context, date, inMonth, date.equals(today)), cellParams());
                day.add(Calendar.DATE, 1);
            }
            weeksView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar now = Calendar.getInstance();
        month = now.get(Calendar.MONTH) + 1;
        year = now.get(Calendar.YEAR);
        Bundle args = getArguments();
        if (args != null) {
            month = args.getInt("month", month);
            year = args.getInt("year", year);
            enableSwipe = args.getBoolean("enableSwipe", true);
            sixWeeksInCalendar = args.getBoolean("sixWeeksInCalendar", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(CELL_COLOR);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(v -> moveMonth(-1));
        monthTitleTextView = new TextView(context);
        monthTitleTextView.setGravity(Gravity.CENTER);
        monthTitleTextView.setTextColor(Color.BLACK);
        monthTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        monthTitleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(v -> moveMonth(1));
        header.addView(previous, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.addView(monthTitleTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        header.addView(next, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout weekdays = new LinearLayout(context);
        weekdays.setOrientation(LinearLayout.HORIZONTAL);
        SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        Calendar weekday = Calendar.getInstance();
        weekday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        for (int i = 0; i < 7; i++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setTextColor(DIM_TEXT_COLOR);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setText(weekdayFormat.format(weekday.getTime()).toUpperCase(Locale.getDefault()));
            weekdays.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            weekday.add(Calendar.DATE, 1);
        }
        root.addView(weekdays, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        weeksView = new LinearLayout(context);
        weeksView.setOrientation(LinearLayout.VERTICAL);
        weeksView.setBackgroundColor(GRID_LINE_COLOR);
        root.addView(weeksView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        swipeDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                if (down == null) {
                    return false;
                }
                float dx = up.getX() - down.getX();
                float dy = up.getY() - down.getY();
                if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > dp(32)) {
                    flingDirection = dx < 0 ? 1 : -1;
                    return true;
                }
                return false;
            }
        });
        swipeDetector.setIsLongpressEnabled(false);

        refreshView();
        if (caldroidListener != null) {
            caldroidListener.onCaldroidViewCreated();
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        weeksView = null;
        monthTitleTextView = null;
        swipeDetector = null;
    }

    private void moveMonth(int delta) {
        Calendar shown = Calendar.getInstance();
        shown.clear();
        shown.set(year, month - 1 + delta, 1);
        month = shown.get(Calendar.MONTH) + 1;
        year = shown.get(Calendar.YEAR);
        refreshView();
        if (caldroidListener != null) {
            caldroidListener.onChangeMonth(month, year);
        }
    }

    private TextView dayCell(Context context, Date date, boolean inMonth, boolean today) {
        TextView cell = squareTextViewCell ? new SquareTextView(context) : new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setText(String.valueOf(dayOfMonth(date)));
        if (!squareTextViewCell) {
            cell.setMinHeight(dp(44));
        }

        boolean disabled = disableDates.contains(date);
        int textColor = inMonth ? Color.BLACK : DIM_TEXT_COLOR;
        if (disabled) {
            cell.setBackgroundColor(DISABLED_COLOR);
            textColor = DIM_TEXT_COLOR;
        } else if (selectedDates.contains(date)) {
            if (selectedBackgroundDrawable != -1) {
                cell.setBackgroundResource(selectedBackgroundDrawable);
            } else {
                cell.setBackgroundColor(SELECTED_COLOR);
            }
        } else if (today) {
            GradientDrawable border = new GradientDrawable();
            border.setColor(CELL_COLOR);
            border.setStroke(dp(2), TODAY_BORDER_COLOR);
            cell.setBackground(border);
        } else {
            cell.setBackgroundColor(CELL_COLOR);
        }
        Integer background = backgroundForDateMap.get(date);
        if (background != null) {
            cell.setBackgroundResource(background);
        }
        Integer textColorRes = textColorForDateMap.get(date);
        cell.setTextColor(textColorRes != null ? ContextCompat.getColor(context, textColorRes) : textColor);

        if (!disabled) {
            cell.setOnClickListener(v -> {
                if (caldroidListener != null) {
                    caldroidListener.onSelectDate(date, v);
                }
            });
            cell.setOnLongClickListener(v -> {
                if (caldroidListener != null) {
                    caldroidListener.onLongClickDate(date, v);
                }
                return true;
            });
        }
        if (enableSwipe) {
            cell.setOnTouchListener(this::onCellTouch);
        }
        return cell;
    }

    /** Feeds the cell's touches to the swipe detector; a fling cancels the tap and turns the month. */
    private boolean onCellTouch(View cell, MotionEvent event) {
        flingDirection = 0;
        if (swipeDetector != null && swipeDetector.onTouchEvent(event) && flingDirection != 0) {
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            cell.onTouchEvent(cancel);
            cancel.recycle();
            moveMonth(flingDirection);
            return true;
        }
        // A disabled cell takes no taps; it keeps the gesture so that a swipe may start on it.
        return !cell.isClickable();
    }

    private LinearLayout.LayoutParams cellParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        int line = Math.max(1, dp(0.5f));
        params.setMargins(0, 0, line, line);
        return params;
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static int dayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** The start of the date's day in the default time zone. */
    private static Date dayOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** A day cell as high as it is wide. */
    private static class SquareTextView extends TextView {
        SquareTextView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
