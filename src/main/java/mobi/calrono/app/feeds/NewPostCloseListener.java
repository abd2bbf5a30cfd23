/*
 * Closes the new-post screen as if Back were pressed, after first hiding the soft keyboard through
 * the clicked view's window token.
 */
package mobi.calrono.app.feeds;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class NewPostCloseListener implements View.OnClickListener {
    final NewPost activity;

    NewPostCloseListener(NewPost activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(v.getWindowToken(), 0);
        activity.onBackPressed();
    }
}
