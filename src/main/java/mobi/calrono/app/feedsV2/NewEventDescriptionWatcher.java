package mobi.calrono.app.feedsV2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the description of the event being edited in sync with the description field.
 */
class NewEventDescriptionWatcher implements TextWatcher {

    /**
     * Held so each keystroke can write into the activity's eventPost.
     */
    final NewEventActivity activity;

    NewEventDescriptionWatcher(NewEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, so eventPost always holds the field's full current text; clearing
        // the field stores an empty string.
        activity.eventPost.setDescription(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
