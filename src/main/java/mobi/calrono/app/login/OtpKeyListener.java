/*
 * Moves focus to the previous OTP box when Delete is pressed in a box that is empty or holds only
 * spaces.
 */
package mobi.calrono.app.login;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

class OtpKeyListener implements View.OnKeyListener {
    final OtpVerificationFragment owner;

    OtpKeyListener(OtpVerificationFragment otpVerificationFragment) {
        owner = otpVerificationFragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        switch (keyEvent.getAction()) {
            case KeyEvent.ACTION_DOWN:
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    EditText editText = (EditText) view;
                    if (editText.getText().toString().trim().equals("")) {
                        owner.moveFocusBackward(editText);
                    }
                }
                break;
        }
        // Returning false leaves the key event unconsumed, so the box still handles Delete as
        // usual.
        return false;
    }
}
