/*
 * Turns each edit of the contact search text into a fresh search run. Every text change clears
 * whatever is queued on the activity's handler and then posts the SearchRunnable to run next.
 */
package mobi.calrono.appsv2;

import android.text.Editable;
import android.text.TextWatcher;

class ContactSearchWatcher implements TextWatcher {
    Runnable r;
    final ContactListActivity activity;
    ContactSearchWatcher(ContactListActivity a) {
        activity = a;
        r = new SearchRunnable(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.mHandler.removeCallbacksAndMessages(null);
        activity.mHandler.postDelayed(r, 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
