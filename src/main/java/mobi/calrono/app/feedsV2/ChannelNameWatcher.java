/*
 * Watches the channel-name field. Each edit shows or hides the clear button, drops the field's
 * error, writes the text into the fragment's channel model, and schedules a debounced server
 * lookup.
 */
package mobi.calrono.app.feedsV2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ChannelNameWatcher implements TextWatcher {

    final NewChannelFragment fragment;

    ChannelNameWatcher(NewChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (charSequence.length() == 0) {
            fragment.nameClearButton.setVisibility(View.GONE);
        } else {
            fragment.nameClearButton.setVisibility(View.VISIBLE);
        }
        fragment.nameInput.setError(null);
        fragment.channel.setName(charSequence.toString());

        if (!charSequence.toString().equals("")) {
            // Dropping every pending message before posting means only the last edit in a burst
            // starts a lookup. For example, typing three letters 100 ms apart runs fetchRunnable
            // once, 400 ms after the third letter.
            fragment.handler.removeCallbacksAndMessages(null);
            fragment.handler.postDelayed(fragment.fetchRunnable, 400);
        } else {
            // An empty name schedules no lookup and resets the flag. A lookup posted by an earlier
            // edit is not removed here.
            fragment.nameAlreadyChecked = false;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
