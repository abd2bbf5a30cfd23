/*
 * Click handler for a date/time field. It first closes the soft keyboard. When the activity's
 * pendingRefresh flag is set, it also posts RetryShowKeyboardTask, which opens the field's picker
 * 300 ms later.
 */
package mobi.calrono.appsv2.fieldviews;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardClickListener implements View.OnClickListener {

    final DateTimeField owner;

    HideKeyboardClickListener(DateTimeField dateTimeField) {
        owner = dateTimeField;
    }

    @Override
    public void onClick(View view) {

        InputMethodManager imm = (InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        if (owner.activity.pendingRefresh) {

            view.postDelayed(new RetryShowKeyboardTask(this), 300);
        }
    }
}
