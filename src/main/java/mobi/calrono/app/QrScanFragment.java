/*
 * Scans QR codes on the web-login screen and sends each new code to the server. onCreateView finds
 * the views, starts continuous decoding into ScanResultHandler and sets the hint text. onResume
 * checks the camera permission with request code 121, but only when the pager is on item 0, and
 * resumes the scanner. A refusal finishes the host activity. loginWithCode posts the code with
 * accountId and userId, and the fields are package-private so the helper listener and callback
 * classes can reach them directly.
 */
package mobi.calrono.app;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

public class QrScanFragment extends Fragment {
    WebLoginSessionsActivity loginActivity;
    View rootView;
    CompoundBarcodeView barcodeView;
    ProgressBar scanProgress;
    TextView hintText;
    TextView cancelText;
    TextView pausedText;
    /**
     * Holds the most recently handled code so repeated reads of the same QR are ignored; it is
     * cleared when a send is skipped for lack of network.
     */
    String lastCode;
    Handler mainHandler = new Handler();
    /**
     * Kept apart from mainHandler, so clearing the pause timer leaves the delayed login reset
     * untouched.
     */
    Handler pauseHandler = new Handler();
    View.OnClickListener resumeClickListener = new ScanResumeClickListener(this);
    View.OnClickListener cancelClickListener = new DismissClickListener(this);

    void startScanning() {
      barcodeView.decodeContinuous(scanCallback);
    }

    final void resumeScanning(){
       pausedText.setVisibility(View.GONE);
       // Clearing before posting leaves at most one pending DelayedShowRunnable, so each resume
       // restarts the 60000 ms (one minute) timer instead of stacking timers.
       pauseHandler.removeCallbacksAndMessages(null);
       barcodeView.resume();
       pauseHandler.postDelayed(new DelayedShowRunnable(this), 60000);
    }

    private void applyTextColor(){
        hintText.setTextColor(loginActivity.theme.textColor);
        cancelText.setTextColor(loginActivity.theme.textColor);
        pausedText.setTextColor(loginActivity.theme.textColor);
    }

    private void applyTypeface(){
        hintText.setTypeface(loginActivity.theme.fonts.getTypeface());
        cancelText.setTypeface(loginActivity.theme.fonts.getTypeface());
        pausedText.setTypeface(loginActivity.theme.fonts.getTypeface());
    }

    /**
     * Request code 121 ties the answer to onRequestPermissionsResult. When access is already
     * granted, the dialog is skipped and resumeScanning is called.
     */
    void checkCameraPermission(){
        if(androidx.core.content.ContextCompat.checkSelfPermission(loginActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 121);
        } else{
            barcodeView.resume();
            resumeScanning();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a WebLoginSessionsActivity; any other host fails this cast with
        // ClassCastException.
        loginActivity = (WebLoginSessionsActivity) getActivity();
        rootView = inflater.inflate(R.layout.qr_code_scanner_layout, container, false);
        barcodeView = (CompoundBarcodeView)rootView.findViewById(R.id.zxing_barcode_scanner);
        scanProgress = (ProgressBar)rootView.findViewById(R.id.scanProgress);
        hintText = (TextView)rootView.findViewById(R.id.hintText);
        cancelText = (TextView)rootView.findViewById(R.id.cancel);
        pausedText = (TextView)rootView.findViewById(R.id.pausedTxtView);
        barcodeView.setOnClickListener(resumeClickListener);
        cancelText.setOnClickListener(cancelClickListener);
        startScanning();
        // The hint names a different site when websiteUrl equals the sandbox address.
        if(AppConstants.websiteUrl.equals("https://sandbox-console.example/")){
            hintText.setText(getString(R.string.qr_scan_label, "portal.client.example"));
        } else{
            hintText.setText(getString(R.string.qr_scan_label, "web.service.example"));
        }
        applyTypeface();
        applyTextColor();
        return rootView;
    }

    /**
     * Set during construction, before onCreateView runs, so startScanning never receives a null
     * callback even though the field is declared further down.
     */
    private BarcodeCallback scanCallback = new ScanResultHandler(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera pauses whenever the fragment leaves the foreground. It is started again only
        // through onResume's permission check.
        barcodeView.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 121){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A grant calls startScanning again; a refusal closes the whole host activity.
                startScanning();
            } else{
                loginActivity.finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera check runs only while the pager shows item 0.
        if(loginActivity.pager.getCurrentItem() == 0) {
            checkCameraPermission();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    public void loginWithCode(String code) {
        JSONObject postData = new JSONObject();
        JSONObject requestData = new JSONObject();
        AppHelper.putJsonValue(postData, "code", code);
        AppHelper.putJsonValue(postData, "accountId", loginActivity.accountDetails.optString("accountId"));
        AppHelper.putJsonValue(postData, "userId", loginActivity.accountDetails.optString("userId"));
        AppHelper.putJsonValue(requestData, "url", AppConstants.websiteUrl + "api/qr-login/");
        AppHelper.putJsonValue(requestData, "data", postData);
        // The reply goes to LoginResponseCallback, which keeps this fragment so it can reach the
        // progress bar, scanner and host activity.
        ServerRequestTask serverRequestTask = new ServerRequestTask(loginActivity, new LoginResponseCallback(this), 2, loginActivity.accountDetails.optString("accountId"));
        serverRequestTask.execute(requestData);
    }
}
