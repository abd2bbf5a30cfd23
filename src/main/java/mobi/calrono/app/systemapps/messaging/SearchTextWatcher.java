/*
 * Runs a user search on every edit of the search field: the text is trimmed and passed to the
 * activity's searchUsers, so a field holding only spaces searches with an empty query.
 */
package mobi.calrono.app.systemapps.messaging;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

    final SelectUserToMessage activity;

    SearchTextWatcher(SelectUserToMessage activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String query = s.toString().trim();

        activity.searchUsers(query);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
