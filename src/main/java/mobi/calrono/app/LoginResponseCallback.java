/*
 * Handles the server reply to a QR login sent by QrScanFragment. On HTTP 200 with success true, it
 * vibrates, switches the pager to item 1, shows the loading bar and posts ResetPanelRunnable two
 * seconds later. Otherwise it shows the server's error text, a generic login message or a
 * connection message.
 */
package mobi.calrono.app;

import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONObject;
import java.net.HttpURLConnection;

class LoginResponseCallback implements ResponseCallback {
    final QrScanFragment fragment;
    LoginResponseCallback(QrScanFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response, int responseCode) {
        // Runs before the status is checked, so the scanner is live again whether the login worked
        // or not.
        fragment.scanProgress.setVisibility(View.GONE);
        fragment.barcodeView.resume();
        if(responseCode == HttpURLConnection.HTTP_OK){
            JSONObject responseData = AppHelper.parseJsonObject(response);
            if(responseData.optBoolean("success")){
                fragment.loginActivity.vibrate();
                Toast.makeText(fragment.loginActivity, "logged in successfully", Toast.LENGTH_SHORT).show();
                fragment.loginActivity.pager.setCurrentItem(1);
                fragment.loginActivity.loadingBar.setVisibility(View.VISIBLE);
                fragment.loginActivity.sessionsFragment.setRefreshing(false);
                // The 2000 ms delay goes through the fragment's mainHandler, not pauseHandler, so
                // resumeScanning clearing pauseHandler does not cancel it.
                fragment.mainHandler.postDelayed(new ResetPanelRunnable(this), 2000);
            } else{
                if(responseData.has("error")){
                    Toast.makeText(fragment.loginActivity, responseData.optString("error"), Toast.LENGTH_SHORT).show();
                } else{
                    Toast.makeText(fragment.loginActivity, "Unable to login, Please refresh the web page and try again", Toast.LENGTH_SHORT).show();
                }
            }
        } else{
            // Any status other than 200 shows a toast, but only while the host activity is still
            // set, and it uses the application context.
            if(fragment.loginActivity != null) {
                Toast.makeText(fragment.loginActivity.getApplicationContext(), "Unable to connect!! please try again in some time", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
