/*
 * Debounces typing in the assign screen's search box: each change restarts a 400 ms wait before
 * the search runnable runs, and the clear button shows only while there is non-blank text.
 */
package mobi.calrono.appsv2;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

    Runnable searchRunnable;
    final AssignFragment owner;

    SearchTextWatcher(AssignFragment owner) {
        this.owner = owner;
        searchRunnable = new AssignSearchRunnable(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.v("test", start + "  " + count + "  " + after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // removeCallbacksAndMessages(null) drops every pending callback on the owner's handler, so
        // only the latest keystroke's search survives the delay.
        this.owner.handler.removeCallbacksAndMessages(null);
        this.owner.handler.postDelayed(searchRunnable, 400);
        // Whitespace-only input counts as empty and hides the close button.
        if (this.owner.searchInput.getText().toString().trim().length() > 0)
            this.owner.closeButton.setVisibility(View.VISIBLE);
        else
            this.owner.closeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
