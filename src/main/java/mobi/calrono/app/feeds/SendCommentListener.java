/*
 * Send button handler for the comment editor. It hides the keyboard, then submits only when the
 * comment holds non-whitespace text; e.g. "  " trims to length 0 and shows a toast.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.svasa.R;

class SendCommentListener implements View.OnClickListener {

    final FeedCommentEditActivity activity;

    SendCommentListener(FeedCommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hideKeyboard(activity.commentBox);
        if (activity.commentBox.getText().toString().trim().length() > 0) {
            activity.submitResult();
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.empty_text_msg), Toast.LENGTH_LONG).show();
        }
    }
}
