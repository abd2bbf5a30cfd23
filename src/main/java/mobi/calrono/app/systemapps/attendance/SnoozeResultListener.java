/*
 * Receives the response to the dialog's settings request and ignores it, since onResponse has an
 * empty body.
 */
package mobi.calrono.app.systemapps.attendance;

import mobi.calrono.app.feeds.ResponseCallback;

class SnoozeResultListener implements ResponseCallback
{
    final AttendanceSettingsDialog dialog;

    SnoozeResultListener(AttendanceSettingsDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(final String response, final int status)
    {
    }
}
