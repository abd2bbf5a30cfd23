/*
 * Debounces the group member search: each text change cancels the pending search and schedules a
 * new one 400 ms later.
 */
package mobi.calrono.app.feedsV2;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

class MemberSearchTextWatcher implements TextWatcher {
    final GroupDetailsFragment host;
    Runnable searchRunnable;

    MemberSearchTextWatcher(GroupDetailsFragment host){
        this.host = host;
        searchRunnable = new MemberSearchRunnable(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        Log.v("test", start + "  " + count + "  " + after);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // A null token removes every pending callback and message on host.handler, not only the
        // search. Typing "abc" quickly therefore runs one search, for "abc".
        host.handler.removeCallbacksAndMessages(null);
        host.handler.postDelayed(searchRunnable, 400);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

}
