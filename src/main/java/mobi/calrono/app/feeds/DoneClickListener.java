/*
 * Click handler for the poll screen's done action. It hides the keyboard first. If the poll is
 * empty, it closes the screen with RESULT_DISCARDED and an empty intent; otherwise it shows
 * FeedUtils' discard dialog.
 */
package mobi.calrono.app.feeds;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class DoneClickListener implements View.OnClickListener {

    final NewPollActivity activity;

    DoneClickListener(NewPollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // With flags set to 0, the keyboard is hidden however it was opened.
        imm.hideSoftInputFromWindow(view.getWindowToken(), /*flags*/0);
        if (activity.isEmptyPoll()) {
            activity.setResult(NewPollActivity.RESULT_DISCARDED, new Intent());
            activity.finish();
        } else {
            FeedUtils.showDiscardDialog(activity);
        }
    }
}
