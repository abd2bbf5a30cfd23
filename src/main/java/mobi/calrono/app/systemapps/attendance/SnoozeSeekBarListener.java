package mobi.calrono.app.systemapps.attendance;

import android.widget.SeekBar;

// Below event listener is for updating the highlighted seekbar option in attendance
// settings representing notification snooze duration
class SnoozeSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final AttendanceSettingsDialog dialog;

    SnoozeSeekBarListener(AttendanceSettingsDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Must run before selectedOption changes, because it resets the label at the old index.
        // For example, moving from 1 to 3 bolds label 3 and then resets label 1.
        dialog.highlightOption(progress);
        // fromUser is ignored, so any later programmatic progress change is also saved and
        // uploaded.
        AttendanceHelper.putPrefLong(dialog.context, "attendance_snooze_timer_value_preference_key", progress, dialog.accountId);
        dialog.selectedOption = progress;
        dialog.sendSettings();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        // do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        // do nothing
    }
}
