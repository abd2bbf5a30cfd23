/*
 * Runs after a successful QR login has waited its delay. It sends the device info through the
 * login activity and hides the loading bar shown on success.
 */
package mobi.calrono.app;

import android.view.View;

class ResetPanelRunnable implements Runnable {
    final LoginResponseCallback owner;
    ResetPanelRunnable(LoginResponseCallback owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.loginActivity.sendLoginDeviceInfo();
        owner.fragment.loginActivity.loadingBar.setVisibility(View.GONE);
    }
}
