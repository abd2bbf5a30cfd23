/*
 * Bottom-anchored dialog that edits two per-account attendance settings: whether the login
 * reminder is on, and which of five snooze stops the seek bar points at. Construction loads the
 * stored preferences into the views before the listeners are attached, so only user changes reach
 * the listeners. The switch and seek bar listeners save the new value, adjust the views through
 * this dialog's package fields, and then call sendSettings. sendSettings posts both current values
 * with the user and account ids to the settings URL. toReminderCode and updateTitle turn the
 * stored reminder time into a code from 0 to 4 and a matching phrase.
 */
package mobi.calrono.app.systemapps.attendance;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.theme.BaseTheme;

import org.json.JSONObject;

class AttendanceSettingsDialog extends Dialog
{
    Context context;
    private SettingsDialogCallback callback;
    private SeekBar.OnSeekBarChangeListener snoozeListener;
    /**
     * Labels for the five seek bar stops, indexed by seek bar progress; highlightOption bolds one
     * of them and resets the one at selectedOption.
     */
    TextView[] optionLabels = new TextView[5];
    View disableLayer;
    SeekBar snoozeSeekBar;
    private Switch reminderSwitch;
    /**
     * Index of the highlighted label; the seek bar listener updates it only after calling
     * highlightOption, so highlightOption still sees the previous index.
     */
    int selectedOption = 0;
    String accountId;
    private String userId;
    private String settingsUrl;
    private BaseTheme style;
    private int reminderTime;

    AttendanceSettingsDialog(Context context, SettingsDialogCallback callback, String accountId, BaseTheme style)
    {
        super(context);
        // Created before setupViews, because setupViews attaches it to the seek bar.
        snoozeListener = new SnoozeSeekBarListener(this);
        this.context = context;
        this.callback = callback;
        this.accountId = accountId;
        this.style = style;
        setupViews();
    }

    /**
     * Sends the values the widgets show now, not the saved preferences, shaped as {data:
     * {attendance: {snooze_time_duration, is_alert_enabled}, userId, accountId}, url}, with the
     * switch state sent as 1 or 0. Both listeners call this after every change, so each change
     * posts the full settings.
     */
    final void sendSettings()
    {
        JSONObject obj = new JSONObject();
        final JSONObject attInfo = new JSONObject();
        AppHelper.putJsonValue(attInfo, "snooze_time_duration", snoozeSeekBar.getProgress());
        AppHelper.putJsonValue(attInfo, "is_alert_enabled", reminderSwitch.isChecked() ? 1 : 0);
        AppHelper.putJsonValue(obj, "attendance", attInfo);
        AppHelper.putJsonValue(obj, "userId", userId);
        AppHelper.putJsonValue(obj, "accountId", accountId);

        JSONObject finalObj = new JSONObject();
        AppHelper.putJsonValue(finalObj, "data", obj);
        AppHelper.putJsonValue(finalObj, "url", settingsUrl);
        new HttpRequestTask(context, new SnoozeResultListener(this), 2, accountId).execute(finalObj);
    }


    private void setupViews()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.attnd_settings_dialog);
        Window window = getWindow();
        if (window != null)
        {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        settingsUrl = AppConstants.websiteUrl + "calrono/settings/";
        userId = AppHelper.getUserId(context, accountId);
        // A stored -1 becomes stop 0 on the next line.
        int sliderVal = (int) AttendanceHelper.getPrefLong(context, "attendance_snooze_timer_value_preference_key", accountId);
        sliderVal = sliderVal == -1 ? 0 : sliderVal;

        bindOptionLabels();
        disableLayer = findViewById(R.id.disableLayer);
        snoozeSeekBar = (SeekBar) findViewById(R.id.snooze_seekbar);
        // Progress is set before the listener is attached on the next line, so restoring the saved
        // position neither rewrites the preference nor posts the settings.
        snoozeSeekBar.setProgress(sliderVal);
        snoozeSeekBar.setOnSeekBarChangeListener(snoozeListener);
        boolean isReminderChecked = AttendanceHelper.getPrefBoolean(context, "attendance_login_reminder_preferences_key", accountId);
        // With the reminder off, an overlay covers the seek bar and the seek bar is disabled;
        // ReminderSwitchListener reverses both when the switch is turned on.
        if (!isReminderChecked)
        {
            disableLayer.setVisibility(View.VISIBLE);
            snoozeSeekBar.setEnabled(false);
        }

        reminderSwitch = (Switch) findViewById(R.id.reminder_switch);
        reminderSwitch.setTypeface(style.settings.getTypeface());
        reminderSwitch.setTextColor(style.primaryColor);
        // Set before the change listener is attached, so restoring the stored state does not run
        // ReminderSwitchListener.
        reminderSwitch.setChecked(isReminderChecked);
        reminderSwitch.setOnCheckedChangeListener(new ReminderSwitchListener(this));
        reminderTime = (int) AttendanceHelper.getPrefLong(context, "reminder_time", accountId);
        reminderTime = toReminderCode(reminderTime);
        updateTitle(reminderTime);
    }

    private void bindOptionLabels()
    {
        optionLabels[0] = (TextView) findViewById(R.id.one);
        optionLabels[1] = (TextView) findViewById(R.id.two);
        optionLabels[2] = (TextView) findViewById(R.id.three);
        optionLabels[3] = (TextView) findViewById(R.id.four);
        optionLabels[4] = (TextView) findViewById(R.id.five);
    }

    /**
     * Bolds the label at progress at 13sp, then sets the label at selectedOption back to normal
     * weight at 12sp.
     */
    final void highlightOption(int progress)
    {
        optionLabels[progress].setTypeface(Typeface.DEFAULT_BOLD);
        optionLabels[progress].setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        optionLabels[selectedOption].setTypeface(Typeface.DEFAULT);
        optionLabels[selectedOption].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
    }

    /**
     * Builds the pause reminder phrase. Code 0 gives the never text, and codes 1 to 4 give every
     * followed by 10, 20, 30 or 60 minutes in bold. Any other code leaves only the prefix.
     */
    private void updateTitle(int timerValue)
    {
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append(context.getString(R.string.pause_reminder));
        text.append(" ");
        if (timerValue == 0)
            AppHelper.appendBold(text, context.getString(R.string.never));
        else if (timerValue == 1)
        {
            text.append(context.getString(R.string.every));
            text.append(" ");
            AppHelper.appendBold(text, minutesText(10));
        } else if (timerValue == 2)
        {
            text.append(context.getString(R.string.every));
            text.append(" ");
            AppHelper.appendBold(text, minutesText(20));
        } else if (timerValue == 3)
        {
            text.append(context.getString(R.string.every));
            text.append(" ");
            AppHelper.appendBold(text, minutesText(30));
        } else if (timerValue == 4)
        {
            text.append(context.getString(R.string.every));
            text.append(" ");
            AppHelper.appendBold(text, minutesText(60));
        }
    }

    /**
     * Accepts a stored reminder time given either in minutes or as a code: 10 or 1 gives 1, 20 or
     * 2 gives 2, 30 or 3 gives 3, and 40, 50 or 4 give 4. Anything else, such as -1 or 60, gives
     * 0.
     */
    private int toReminderCode(int timerValue)
    {
        int reminderTime = 0;
        if (timerValue == 10 || timerValue == 1)
            reminderTime = 1;
        else if (timerValue == 20 || timerValue == 2)
            reminderTime = 2;
        else if (timerValue == 30 || timerValue == 3)
            reminderTime = 3;
        else if (timerValue == 40 || timerValue == 50 || timerValue == 4)
            reminderTime = 4;
        return reminderTime;
    }

    private String minutesText(int duration)
    {
        return context.getString(R.string.minutes_text, duration);
    }
}
