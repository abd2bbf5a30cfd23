/*
 * Receives decoded barcodes and turns each new one into a login attempt. A null text, or text
 * equal to lastCode, is dropped. Otherwise scanning pauses and progress shows, and the code goes
 * to loginWithCode when a network is available. When offline, it shows a toast, clears lastCode,
 * hides the progress and resumes scanning.
 */
package mobi.calrono.app;

import android.view.View;
import android.widget.Toast;

import com.google.zxing.ResultPoint;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.svasa.R;

class ScanResultHandler implements BarcodeCallback{
    final QrScanFragment fragment;
    ScanResultHandler(QrScanFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void barcodeResult(BarcodeResult barcodeResult) {
        if (barcodeResult.getText() == null || barcodeResult.getText().equals(fragment.lastCode)) {
            // Prevent duplicate scans
            return;
        }
        // Pausing here stops more results from arriving while this one is being sent.
        fragment.barcodeView.pause();
        fragment.scanProgress.setVisibility(View.VISIBLE);
        // Stored before the network check; cleared again when offline so this code can be
        // retried.
        fragment.lastCode = barcodeResult.getText();
        if(NetworkUtils.isNetworkAvailable(fragment.loginActivity)) {
            fragment.loginWithCode(fragment.lastCode);
        } else {
            Toast.makeText(fragment.loginActivity, R.string.check_internet_conn, Toast.LENGTH_SHORT).show();
            fragment.lastCode = null;
            fragment.scanProgress.setVisibility(View.GONE);
            fragment.barcodeView.resume();
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> list) {

    }
}
