/*
 * Marks a NewChannelActivity as modified when the channel name text changes. Only onTextChanged
 * acts; the other two TextWatcher callbacks are empty.
 */
package mobi.calrono.app.feeds;

import android.text.Editable;
import android.text.TextWatcher;

class ChannelNameWatcher implements TextWatcher {
    final NewChannelActivity activity;
    ChannelNameWatcher(NewChannelActivity caller){
        this.activity=caller;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Set on every edit, even one that restores the earlier text.
        activity.dataModified=true;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
};
