/*
 * Renders the attendance card in one of three states, chosen from the last session breakup entry
 * and the stop time. These states are a running session with a live worked-time counter, a
 * finished session within one hour of the stop time, or a prompt to start the day. While a session
 * is running, bind starts a handler loop that refreshes the counter every minute until the
 * fragment detaches from its activity. The handler and runnable fields hold that loop between
 * binds so that a rebind can cancel the previous one.
 */
package mobi.calrono.app.myday.adapter;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.myday.CalronoMyDayFragment;
import mobi.calrono.app.myday.data.models.MyDayAttendenceModel;
import mobi.calrono.app.myday.data.models.MyDayBaseModel;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.AttendanceMainActivity;

import org.json.JSONArray;

public class AttendanceViewHolder extends BaseViewHolder {

    CalronoMyDayFragment fragment;
    TextView topText;
    RelativeLayout container;
    TextView bottomText;
    LinearLayout endLayout;
    TextView timeText;
    /**
     * Handler and runnable of the current refresh loop; both are null until the first
     * running-session bind.
     */
    Handler handler;
    Runnable refreshRunnable;

    public AttendanceViewHolder(View itemView, CalronoMyDayFragment fragment) {
        super(itemView);
        this.fragment = fragment;
        topText = itemView.findViewById(R.id.top);
        timeText = itemView.findViewById(R.id.time);
        container = itemView.findViewById(R.id.rv);
        bottomText = itemView.findViewById(R.id.bottom);
        endLayout = itemView.findViewById(R.id.end_lay);
        itemView.setOnClickListener(new AttendanceClickListener(AttendanceViewHolder.this, itemView, fragment));
        if (handler != null) {
            handler = null;
        }
        if (refreshRunnable != null){
            refreshRunnable = null;
        }

    }

    @Override
    void bind(MyDayBaseModel model) {
        MyDayAttendenceModel attendenceModel = (MyDayAttendenceModel) model;
        // A session counts as not running when there is no breakup, the breakup is empty, or its
        // last entry's action is "logout"; any other last action shows the running state.
        if (attendenceModel.lastSessionBreakup == null || attendenceModel.lastSessionBreakup.length()==0  || attendenceModel.lastSessionBreakup.optJSONObject(attendenceModel.lastSessionBreakup.length()-1).optString("action").equals("logout") ){
            try {
                showAttendanceState(attendenceModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // Running state: the bottom text is hidden and the end layout holding the live time
            // counter is shown.
            bottomText.setVisibility(View.INVISIBLE);
            endLayout.setVisibility(View.VISIBLE);
            container.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.atten_end));
            updateElapsedTime(attendenceModel.lastSessionBreakup);
            startTimer(attendenceModel);
            try {
                if(attendenceModel.attendanceStopTime != null) {
                    // The stop time is parsed in a US-locale 12-hour pattern with an AM/PM marker,
                    // so text in any other layout throws and falls into the catch below.
                    Date endDate = new SimpleDateFormat("dd-MM-yyyy hh:mm a",  Locale.US).parse(attendenceModel.attendanceStopTime);

                    // Once the scheduled stop time has passed, the card asks whether the user is
                    // done; before it, the card says attendance is running.
                    if (Calendar.getInstance().getTime().after(endDate)) {
                        topText.setText(fragment.getString(R.string.areyou_done));
                    } else {
                        topText.setText(fragment.getString(R.string.attendance_is_running));
                    }
                } else{
                    topText.setText(fragment.getString(R.string.areyou_done));
                }
            } catch (Exception e) {
                return;
            }
        }


    }

    /**
     * Chooses between the clocked-out view and the start view. The clocked-out view is shown only
     * when the current time lies strictly between the stop time and one hour after it; for
     * example, with a stop time of 6:00 PM, a bind at 6:30 PM shows the clocked state, while one
     * at 7:05 PM or 5:50 PM shows the start prompt. Parse errors propagate to bind, which prints
     * them.
     */
    private void showAttendanceState(MyDayAttendenceModel attendenceModel) throws ParseException {
        if (attendenceModel.attendanceStopTime != null) {
            String dateStr = attendenceModel.attendanceStopTime;
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
            Date endDate = sdf.parse(dateStr);
            Date now = new Date();
            Calendar windowEnd = Calendar.getInstance();
            windowEnd.setTime(endDate);
            // Adding one hour to the parsed stop time gives the end of the window in which the
            // clocked-out summary stays visible.
            windowEnd.add(Calendar.HOUR_OF_DAY, 1);
            if ((windowEnd.getTime().getTime() > now.getTime()) && (now.getTime() > endDate.getTime())) {
                container.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.atten_end_case));
                topText.setText(fragment.getString(R.string.attendance_clocked));
                // The bottom text shows the total duration computed from the whole session
                // breakup.
                bottomText.setText(AttendanceMainActivity.formatDuration(AttendanceMainActivity.computeSessionDuration(attendenceModel.lastSessionBreakup)));
                endLayout.setVisibility(View.INVISIBLE);
                bottomText.setVisibility(View.VISIBLE);
            } else {
                container.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.atten_start));
                topText.setText(fragment.getString(R.string.start_your_Day));
                endLayout.setVisibility(View.INVISIBLE);
                bottomText.setVisibility(View.VISIBLE);
            }
        } else {
            container.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.atten_start));
            topText.setText(fragment.getString(R.string.start_your_Day));
            endLayout.setVisibility(View.INVISIBLE);
            bottomText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels any loop left from an earlier bind before building a new one, so a recycled holder
     * never runs two refresh loops at once.
     */
    private void startTimer(MyDayAttendenceModel attendenceModel) {
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        handler = new Handler();
        // The runnable captures this bind's model, so later ticks keep reading its breakup array.
        // It reposts itself every 60000 ms (one minute) only while the fragment still has an
        // activity, which ends the loop after the fragment detaches.
        refreshRunnable = () -> {
            updateElapsedTime(attendenceModel.lastSessionBreakup);
            if (fragment.getActivity() != null) {
                handler.postDelayed(refreshRunnable, 60000);
            }
        };
        // Running it at once gives an immediate update, and that run also schedules the first
        // delayed tick.
        refreshRunnable.run();
    }

    /**
     * Worked minutes are computed from the breakup array and shown through the shared duration
     * formatter; nothing is drawn if the layout has no time view.
     */
    private void updateElapsedTime(JSONArray sessionBreakup) {
        long workedMinutes = AttendanceMainActivity.computeWorkedMinutes(sessionBreakup);
        if(timeText != null) {
            timeText.setText(AttendanceMainActivity.formatDuration(workedMinutes));
        }
    }
}
