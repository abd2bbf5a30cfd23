/*
 * Per-row click handler that remembers its row's position and asks the adapter to confirm logging
 * out that one session, using the single-device message.
 */
package mobi.calrono.app;

import android.view.View;

import mobi.calrono.app.svasa.R;

class SingleDeviceLogoutListener implements View.OnClickListener {
    final SessionsAdapter adapter;
    final int position;

    SingleDeviceLogoutListener(SessionsAdapter sessionsAdapter, int i) {
        this.adapter = sessionsAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        this.adapter.showLogoutConfirm(this.adapter.activity.getString(R.string.single_device_logout_confirmation_text), this.position);
    }
}
