/*
 * On click, hides the soft keyboard for the clicked view's window, then runs an
 * AnimatedDismissRunnable on that view 200 ms later.
 */
package mobi.calrono.app.feeds;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardClickListener implements View.OnClickListener {
    final NewGroupActivity activity;
    HideKeyboardClickListener(NewGroupActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(final View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The clicked view's window token picks the window whose input is closed; flags 0 adds no
        // extra hide conditions.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Give the keyboard time to close before continuing
        v.postDelayed(new AnimatedDismissRunnable(this, v), 200);
    }
}
