/*
 * Shows or hides the soft keyboard on click, toggling it for the window of the post text field.
 */
package mobi.calrono.app.feeds;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class NewPostKeyboardToggleClick implements View.OnClickListener {
    final NewPost post;

    NewPostKeyboardToggleClick(NewPost newPostActivity) {
        this.post = newPostActivity;
    }

    @Override
    public void onClick(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                post.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // With SHOW_FORCED, a keyboard shown this way stays open until it is explicitly toggled
        // off.
        inputMethodManager.toggleSoftInputFromWindow(
                post.postText.getApplicationWindowToken(),
                InputMethodManager.SHOW_FORCED, 0);
    }
}
