/*
 * Clears the edit text's suggestions and cancels its debounce timer and any pending or running
 * search whenever the edit text itself is clicked.
 */
package mobi.calrono.app.feeds.tagview;

import android.view.View;

class EditTextClickListener implements View.OnClickListener {
    final TaggableEditText editText;

    EditTextClickListener(TaggableEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        editText.clearSuggestions();
    }
}
