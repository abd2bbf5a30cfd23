/*
 * Keyboard action handler for the loading screen: the Done action moves on to the OTP screen, and
 * any other action is ignored.
 */
package mobi.calrono.app;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class AppLoadingEditorActionListener implements TextView.OnEditorActionListener {

    final AppLoadingActivity activity;

    AppLoadingEditorActionListener(AppLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.goToOtpScreen();
        }
        // Returning false marks the action as not consumed, so the keyboard's default handling for
        // it still runs.
        return false;
    }
}
