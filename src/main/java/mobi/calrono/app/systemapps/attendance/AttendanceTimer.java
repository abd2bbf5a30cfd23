/*
 * Drives the pause page. setupView computes the elapsed value from the activity's pending actions
 * and marks the start of the resumed session. When a reminder time is stored, it also starts
 * IdleTimerService with the account id. hide() advances and redisplays the elapsed value, and
 * show() restores the resume controls. onServerReport either brings the page back on failure, or
 * adds the session to the stored total, clears the resume marker and stops the idle service. The
 * context must be an AttendanceMainActivity, because the constructor casts it.
 */
package mobi.calrono.app.systemapps.attendance;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.notifier.IdleTimerService;

class AttendanceTimer extends ActionPanelController
{
    private AttendanceMainActivity activity;
    private Context context;
    /**
     * Displayed through formatDuration; each hide() call adds one to it.
     */
    long elapsedMillis;
    private long startTime;
    private long sessionMillis;
    TextView elapsedText;
    TextView reminderText;
    private Handler handler;
    private Runnable tickRunnable;
    private RelativeLayout layout;

    /**
     * The pause page (resume_page): the paused time, the idle reminder note and the resume row in
     * primaryPanel.
     */
    AttendanceTimer(Context context)
    {
        this.context = context;
        this.activity = (AttendanceMainActivity) context;
        layout = activity.findViewById(R.id.resume_page);
        elapsedText = activity.findViewById(R.id.idle_time);
        reminderText = activity.findViewById(R.id.reminder_info);
        handler = new Handler();
        primaryPanel = new ResumeState(activity);
    }

    void setupView(boolean isDelayedSetup)
    {
        elapsedMillis = AttendanceMainActivity.computeWorkedMinutes(activity.pendingActions);
        // The resumed session starts here; saveTotalResumeTime measures it from startTime.
        startTime = System.currentTimeMillis();
        elapsedText.setText(AttendanceMainActivity.formatDuration(elapsedMillis));
        activity.attachStatusListener(this);
        int timerValue = (int) AttendanceHelper.getPrefLong(context, "reminder_time", activity.getAccountId());
        int reminderTime = toReminderCode(timerValue);
        // Code 0 means no reminder, so no note text is set and the idle service is not started.
        if (reminderTime != 0)
        {
            reminderText.setText(context.getString(R.string.used_reminder_set_text, toMinutes(reminderTime)));
            Intent intent = new Intent(context, IdleTimerService.class);
            intent.putExtra("accountId", activity.getAccountId());
            // On API 26 and later the service is started with startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                context.startForegroundService(intent);
            else
                context.startService(intent);
        }
    }

    private void hideLayout()
    {
        layout.setVisibility(View.INVISIBLE);
    }

    /**
     * Same mapping as in the settings dialog, from minutes or a code to a code from 0 to 4; for
     * example, 50 gives 4 and 60 gives 0.
     */
    private int toReminderCode(int timerValue)
    {
        int reminderTime = 0;
        if (timerValue == 10 || timerValue == 1)
            reminderTime = 1;
        else
        if (timerValue == 20 || timerValue == 2)
            reminderTime = 2;
        else
        if (timerValue == 30 || timerValue == 3)
            reminderTime = 3;
        else
        if (timerValue == 40 || timerValue == 50 || timerValue == 4)
            reminderTime = 4;
        return reminderTime;
    }

    /**
     * Turns a code back into minutes for the note: 1, 2 and 3 give 10, 20 and 30, and every other
     * code, including 4, gives 60.
     */
    private int toMinutes(int reminderTime)
    {
        int timerValue = 60;
        if (reminderTime == 1)
            timerValue = 10;
        else if (reminderTime == 2)
            timerValue = 20;
        else if (reminderTime == 3)
            timerValue = 30;

        return timerValue;
    }

    public void onServerReport(boolean isSuccess)
    {

        // On failure the stop page is hidden, and handleError calls show() to bring back the pause
        // page and the resume button.
        if (!isSuccess)
        {
            activity.stopPageController.hideStopPage();
            handleError();
            return;
        }

        Log.i("calrono", "Server report success and open stop page called");
        elapsedText.setText(context.getString(R.string._0_min));
        // Depends on setupView having set startTime for this session.
        saveTotalResumeTime();
        saveResumeTime();
        context.stopService(new Intent(context, IdleTimerService.class));
        activity.stopPageController.updateLoggedInTitle(true);
    }

    private void cancelTicker()
    {
        handler.removeCallbacks(tickRunnable);
        activity.cancelDelayedRefresh();
    }

    /**
     * Adds this session's length to the per-account total and treats a stored -1 as 0. Example: a
     * stored 60000 and a session started 30000 ms ago give 90000.
     */
    void saveTotalResumeTime()
    {
        long total = AttendanceHelper.getPrefLong(context, "total_resume_time", activity.getAccountId());
        total = (total == -1) ? 0 : total;
        sessionMillis = System.currentTimeMillis() - startTime;
        total = total + sessionMillis;

        Log.i("calrono", "Total Resume Time : " + sessionMillis);
        AttendanceHelper.putPrefLong(context, "total_resume_time", total, activity.getAccountId());
    }

    void saveResumeTime()
    {
        AttendanceHelper.removePref(context, "resume_in_time", activity.getAccountId());
    }

    /**
     * Active (resumed), the pause page is hidden, the elapsed time is set up again and the idle
     * reminder started; inactive, the ticker stops and the layout is hidden.
     */
    void setActive(boolean active)
    {
        if (active)
        {
            hideLayout();
            setupView(false);
        }
        else
            stopTimer();
    }

    /**
     * Removes the pending tick callback and the activity's delayed refresh, then hides the page.
     */
    void stopTimer()
    {
        cancelTicker();
        hideLayout();
    }

    @Override
    void hide()
    {
        // Advances the elapsed value by one and shows it again through formatDuration.
        elapsedMillis++;
        elapsedText.setText(AttendanceMainActivity.formatDuration(elapsedMillis));
    }

    void handleError()
    {
        show();
    }

    @Override
    void show()
    {
        // Switches the action buttons to the resume set and clears the animating flag. It also
        // moves the resume button back to translation 0 before the page becomes visible.
        activity.updateButtons(AttendanceHelper.ButtonType.RESUME_BTN);
        primaryPanel.animating = false;
        primaryPanel.saveState();
        layout.setVisibility(View.VISIBLE);
    }
}
