/*
 * Runs a new search on every text change, reading the query from the activity rather than from the
 * change's arguments. The before and after hooks do nothing.
 */
package mobi.calrono.app;

import android.text.Editable;
import android.text.TextWatcher;

class UserSearchTextWatcher implements TextWatcher {

    final UserSearchActivity activity;

    UserSearchTextWatcher(UserSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        /* Ignored */
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Every edit triggers a search, with no delay or batching applied here.
        activity.performSearch(activity.getQuery());
    }

    @Override
    public void afterTextChanged(Editable editable) {
        /* Ignored */
    }
}
