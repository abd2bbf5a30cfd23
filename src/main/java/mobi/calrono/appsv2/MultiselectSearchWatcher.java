/*
 * Restarts option loading after every text edit: it resets loadComplete and asks the activity for
 * items again with loadMoreItems(false).
 */
package mobi.calrono.appsv2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches the server's options again as the user types.
 */
class MultiselectSearchWatcher implements TextWatcher {
    final MultiselectActivity activity;

    MultiselectSearchWatcher(MultiselectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reset first, since an earlier search may have reached its last page and set it to true.
        activity.loadComplete = false;
        activity.loadMoreItems(false);
    }
}
