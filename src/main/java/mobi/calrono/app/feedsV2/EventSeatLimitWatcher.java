/*
 * Keeps the event post's seat limit in step with the seat field as the user types.
 */
package mobi.calrono.app.feedsV2;

import android.text.Editable;
import android.text.TextWatcher;

class EventSeatLimitWatcher implements TextWatcher {
    final NewEventActivity activity;

    EventSeatLimitWatcher (NewEventActivity activity) { this.activity = activity; }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text sets a limit of 0. Other text is parsed as an int, which throws for non-digit
        // text or values beyond int range.
        if (s.length() > 0) {
            activity.eventPost.setSeat_limit(Integer.parseInt(s.toString()));
        }
        else {
            activity.eventPost.setSeat_limit(0);
        }

    }

    @Override public void afterTextChanged(Editable s) { }
}
