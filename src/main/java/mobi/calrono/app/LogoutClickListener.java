/*
 * Click handler for the log-out-all button that asks the fragment for its confirmation dialog with
 * the all-devices text, so nothing is sent before the user confirms.
 */
package mobi.calrono.app;

import android.view.View;

import mobi.calrono.app.svasa.R;

class LogoutClickListener implements View.OnClickListener {
    final WebLoginSessionsFragment fragment;

    LogoutClickListener(WebLoginSessionsFragment webLoginSessionsFragment) {
        this.fragment = webLoginSessionsFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.showConfirmDialog(this.fragment.activity.getString(R.string.all_device_logout_confirmation_text));
    }
}
