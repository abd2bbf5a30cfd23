/*
 * Forwards every text change, as the full current text, to the holder's addSubtaskOnEnter; the
 * before and after hooks are empty.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import android.text.Editable;
import android.text.TextWatcher;

class FilterTextWatcher implements TextWatcher {
    final SubtaskHolder holder;

    FilterTextWatcher(SubtaskHolder subtaskHolder) {
        holder = subtaskHolder;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        holder.addSubtaskOnEnter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
