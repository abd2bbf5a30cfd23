/*
 * Keeps the owner's count view showing the current length of the watched text, updating it on
 * every change.
 */
package mobi.calrono.appsv2;

import android.text.Editable;
import android.text.TextWatcher;

class CharCountWatcher implements TextWatcher {
    final CharCountHost owner;

    CharCountWatcher(CharCountHost owner) {
        this.owner = owner;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Uses the full length of s after the edit rather than count, so pasting or deleting a
        // range still shows the total; for example, 12 characters shows "12".
        this.owner.countView.setText(String.valueOf(s.length()));
    }

    public void afterTextChanged(Editable s) {
    }
}
