/*
 * On the new-channel done control, hides the soft keyboard using the tapped view's window token
 * and calls finishWithResult. It then closes the screen when the form is empty, or else shows a
 * discard dialog.
 */
package mobi.calrono.app.feeds;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class NewChannelDoneClickListener implements View.OnClickListener {
    final NewChannelActivity activity;

    NewChannelDoneClickListener(NewChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);

        this.activity.finishWithResult();
        if (this.activity.isFormEmpty()) {
            this.activity.finish();
        } else {
            FeedUtils.showDiscardDialog(this.activity);
        }
    }
}
