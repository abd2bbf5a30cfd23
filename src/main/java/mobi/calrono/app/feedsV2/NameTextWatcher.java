/*
 * Copies the event name field into the activity's eventPost on every text change. The clear button
 * is visible only while the text is non-empty. INVISIBLE rather than GONE keeps the button's
 * layout space, so the row does not shift while typing.
 */
package mobi.calrono.app.feedsV2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class NameTextWatcher implements TextWatcher {
    final NewEventActivity activity;

    NameTextWatcher(NewEventActivity activity){
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.eventPost.setName(s.toString());
        if (s.length() > 0)
            activity.posterAvatarClearView.setVisibility(View.VISIBLE);
        else
            activity.posterAvatarClearView.setVisibility(View.INVISIBLE);

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
