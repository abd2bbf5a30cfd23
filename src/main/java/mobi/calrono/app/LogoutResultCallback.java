/*
 * Handles the reply to an all-devices logout: any 2xx status toasts success and any other status
 * toasts failure, then the session list is reloaded either way.
 */
package mobi.calrono.app;

import android.widget.Toast;

import mobi.calrono.app.feeds.ResponseCallback;

class LogoutResultCallback implements ResponseCallback {
    final WebLoginSessionsFragment fragment;

    LogoutResultCallback(WebLoginSessionsFragment webLoginSessionsFragment) {
        this.fragment = webLoginSessionsFragment;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        if (statusCode >= 200 && statusCode < 300) {
            Toast.makeText(this.fragment.activity, "successfully logged out", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.fragment.activity, "logout failed", Toast.LENGTH_SHORT).show();
        }
        this.fragment.activity.sendLoginDeviceInfo();
        // The count is read right after the reload is requested; when no sessions remain, the
        // activity is finished.
        if (this.fragment.activity.sessions.size() == 0) {
            this.fragment.activity.finish();
        }
    }
}
