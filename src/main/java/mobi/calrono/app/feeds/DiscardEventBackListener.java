/*
 * Back action for NewEventActivity: it hides the soft keyboard, then either closes with
 * RESULT_CANCELED when the form is empty or shows the discard dialog otherwise.
 */
package mobi.calrono.app.feeds;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class DiscardEventBackListener implements View.OnClickListener {

    final NewEventActivity activity;

    DiscardEventBackListener(NewEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        // An empty form has nothing to lose, so the screen closes without asking.
        if (activity.isFormEmpty()) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
        else {
            FeedUtils.showDiscardDialog(activity);
        }
    }
}
