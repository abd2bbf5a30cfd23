/*
 * Sends the Delete key on an OTP digit box to the fragment's backspace handling; other key-downs
 * pass through to the box.
 */
package mobi.calrono.app.landing;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

class OtpKeyListener implements View.OnKeyListener {
    final OtpVerifyFragment fragment;
    final EditText editText;

    OtpKeyListener(OtpVerifyFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Every non-down action is consumed, so each Delete press reaches onBackspace only once.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            fragment.onBackspace(editText);
            return true;
        }
        return false;
    }
}
