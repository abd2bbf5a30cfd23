/*
 * Keeps the fragment's channel description in step with an edit field. Each change copies the
 * field's whole current text into the channel; the before and after callbacks do nothing.
 */
package mobi.calrono.app.feedsV2;

import android.text.Editable;
import android.text.TextWatcher;

class DescriptionWatcher implements TextWatcher {

    final NewChannelFragment fragment;

    DescriptionWatcher(NewChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The full text s is copied, not just the changed range, so the stored description matches
        // the field.
        fragment.channel.setDescription(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
};
