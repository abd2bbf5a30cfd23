/*
 * Passes each change to a subtask's text to SubtaskHolder.addSubtaskOnEnter; the before and after
 * hooks do nothing.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

class DelayedFilterWatcher implements TextWatcher {
    final SubtaskHolder holder;
    Handler handler;

    DelayedFilterWatcher(SubtaskHolder subtaskHolder) {
        holder = subtaskHolder;
        handler = new Handler();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, final int count) {
        // The whole current text is passed, not just the changed range.
        holder.addSubtaskOnEnter(s);
    }
    @Override
    public void afterTextChanged(Editable s) {
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
