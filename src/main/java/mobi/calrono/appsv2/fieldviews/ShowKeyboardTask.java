/*
 * Runnable that shows the soft keyboard for an InlineRepeatTextHolder's input. bindData posts it
 * 10 ms after requesting focus.
 */
package mobi.calrono.appsv2.fieldviews;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {
        final InlineRepeatTextHolder holder;

        ShowKeyboardTask(InlineRepeatTextHolder h) {
            holder = h;
        }
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) holder.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard open until it is explicitly hidden.
            imm.showSoftInput(holder.input, InputMethodManager.SHOW_FORCED);
        }
    }
