/*
 * Edit text that reacts to the back key before the input method handles it, so a screen can
 * respond when the keyboard is dismissed with back. On the key-up of back it hides the cursor,
 * drops focus and passes its current text to the registered listener, if one is set.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextBackEvent extends AppCompatEditText {

   private OnEditTextImeBackListener listener;

    public EditTextBackEvent(Context context) {
        super(context);
    }

    public EditTextBackEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextBackEvent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            setCursorVisible(false);
            clearFocus();

            if (listener != null) {
                listener.onImeBack(this, getText().toString());
            }
        }
        // Both key-down and key-up are then passed to dispatchKeyEvent, and its result is
        // returned.
        return super.dispatchKeyEvent(event);
    }


    public interface OnEditTextImeBackListener {

        void onImeBack(EditTextBackEvent ctrl, String text);
    }

    public void setOnEditTextImeBackListener(OnEditTextImeBackListener listener) {
        this.listener = listener;
    }
}
