package mobi.calrono.app.feedsV2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Debounces the user search of UserSelectionFragment: each keystroke drops the pending search and
 * schedules it again 400 ms later, so it runs once typing pauses.
 */
class UserSearchTextWatcher implements TextWatcher {
    final UserSelectionFragment fragment;

    UserSearchTextWatcher(UserSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.handler.removeCallbacksAndMessages(null);
        fragment.handler.postDelayed(fragment.searchRunnable, 400);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
