/*
 * Syncs a text field's input into the current node and drives follow-up work on each real change.
 * It compares the input with the holder's defaultText to skip callbacks where nothing changed,
 * then stores or removes the value under the field id. When the holder is idle, it recalculates
 * formulas and resets the field. Finally, it either refocuses the input or schedules a delayed
 * refresh of dependant fields through RefreshFieldRunnable.
 */
package mobi.calrono.appsv2.fieldviews;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import mobi.calrono.app.core.AppHelper;

class FieldTextWatcher implements TextWatcher {
    final TextFieldHolder holder;
    /**
     * One Runnable is created per watcher and reused for every scheduled refresh.
     */
    Runnable refreshTask;

    FieldTextWatcher(TextFieldHolder holder) {
        this.holder = holder;
        this.refreshTask = new RefreshFieldRunnable(this);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.v("", "");
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // defaultText holds the last value handled, so a callback that leaves the text equal to it
        // does no work.
        if (!this.holder.input.getText().toString().equals(this.holder.defaultText)) {
            this.holder.defaultText = this.holder.input.getText().toString();
            // Blank or whitespace-only input removes the key rather than storing an empty string;
            // with no current node, nothing is removed.
            if (this.holder.input.getText().toString().trim().equals("")) {
                if (this.holder.activity.peekNode() != null) {
                    this.holder.activity.peekNode().remove(this.holder.data.optString("_id"));
                    this.holder.clearButton.setVisibility(View.INVISIBLE);
                }
            } else {
                AppHelper.putJsonValue(this.holder.activity.peekNode(), this.holder.data.optString("_id"), this.holder.input.getText().toString());
                // With text present, the clear button shows only while the activity has a refresh
                // pending; otherwise it stays hidden.
                if (this.holder.activity.pendingRefresh) {
                    this.holder.clearButton.setVisibility(View.VISIBLE);
                } else {
                    this.holder.clearButton.setVisibility(View.INVISIBLE);
                }
            }
            if (this.holder.isIdle()) {
                if (this.holder.fragment.dataHolder.hasFormulas()) {
                    this.holder.fragment.recalculateFormulas();
                }
                this.holder.fragment.resetFieldValue(this.holder.data);
            }
            if (this.holder.data == null || this.holder.data.optJSONArray("dependantFields") == null) {
                // Fields without dependants stop here. If conditions are registered against this
                // field, focus and the caret are restored on a later message-queue turn, after the
                // work already queued has run.
                if (this.holder.fragment.dataHolder.conditionsByField.get(this.holder.data.optString("_id")) != null && this.holder.isIdle()) {
                    this.holder.input.postDelayed(new TextFieldFocusRunnable(this), 0);
                }
                return;
            }
            // Debounce the refresh of dependant fields
            this.holder.handler.removeCallbacksAndMessages(null);
            // Each keystroke clears every pending callback on this handler and restarts the
            // one-second wait. For example, typing "abc" quickly triggers a single refresh about
            // 1000 ms after the last key.
            this.holder.handler.postDelayed(this.refreshTask, 1000);
        }
    }

    public void afterTextChanged(Editable s) {
        // Set after every edit, including those skipped above as unchanged.
        this.holder.fragment.loading = true;
    }
}
