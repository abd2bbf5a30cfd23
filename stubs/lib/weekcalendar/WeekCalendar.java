// Stand-in for the WeekCalendar library's view (the library is not served): a plain working week
// strip. It shows the seven days (Monday first) of the week holding the selected day; tapping a day
// selects it and tells the OnDateClickListener, a horizontal swipe moves a week on or back and tells
// the OnWeekChangeListener. Each day keeps the start date's time of day. reset() returns to the start
// date.
package weekcalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

import weekcalendar.listener.OnDateClickListener;
import weekcalendar.listener.OnWeekChangeListener;

public class WeekCalendar extends LinearLayout {
    private static final int SELECTED_COLOR = Color.rgb(30, 136, 229);

    private final TextView[] dayViews = new TextView[DateTimeConstants.DAYS_PER_WEEK];
    private final GestureDetector gestureDetector;
    private OnDateClickListener dateClickListener;
    private OnWeekChangeListener weekChangeListener;
    private DateTime startDate = new DateTime();
    private DateTime selectedDate = startDate;
    private DateTime firstDayOfWeek = weekStart(startDate);

    public WeekCalendar(Context context) {
        this(context, null);
    }

    public WeekCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < dayViews.length; i++) {
            TextView day = new TextView(context);
            day.setGravity(Gravity.CENTER);
            day.setTextColor(Color.DKGRAY);
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            day.setPadding(0, padding, 0, padding);
            final int index = i;
            day.setOnClickListener(v -> onDayClicked(index));
            addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            dayViews[i] = day;
        }
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                moveWeek(velocityX < 0);
                return true;
            }
        });
        render();
    }

    private static DateTime weekStart(DateTime date) {
        return date.minusDays(date.getDayOfWeek() - DateTimeConstants.MONDAY);
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        dateClickListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        weekChangeListener = listener;
    }

    public void setStartDate(DateTime startDate) {
        this.startDate = startDate;
        firstDayOfWeek = weekStart(startDate);
        render();
    }

    public void setSelectedDate(DateTime selectedDate) {
        this.selectedDate = selectedDate;
        firstDayOfWeek = weekStart(selectedDate);
        render();
    }

    public void reset() {
        selectedDate = startDate;
        firstDayOfWeek = weekStart(startDate);
        render();
    }

    private void moveWeek(boolean forward) {
        firstDayOfWeek = firstDayOfWeek.plusWeeks(forward ? 1 : -1);
        render();
        if (weekChangeListener != null) {
            weekChangeListener.onWeekChange(firstDayOfWeek, forward);
        }
    }

    private void onDayClicked(int index) {
        selectedDate = firstDayOfWeek.plusDays(index);
        render();
        if (dateClickListener != null) {
            dateClickListener.onDateClick(selectedDate);
        }
    }

    private void render() {
        for (int i = 0; i < dayViews.length; i++) {
            DateTime day = firstDayOfWeek.plusDays(i);
            TextView view = dayViews[i];
            view.setText(day.dayOfWeek().getAsShortText().substring(0, 1) + "\n" + day.getDayOfMonth());
            boolean selected = selectedDate != null && day.toLocalDate().equals(selectedDate.toLocalDate());
            if (selected) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(SELECTED_COLOR);
                view.setBackground(circle);
                view.setTextColor(Color.WHITE);
            } else {
                view.setBackground(null);
                view.setTextColor(Color.DKGRAY);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
