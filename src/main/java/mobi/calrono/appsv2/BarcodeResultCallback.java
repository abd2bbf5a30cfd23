package mobi.calrono.appsv2;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

/**
 * Hands a scanned code to the scanner screen, which answers with it and closes.
 */
class BarcodeResultCallback implements BarcodeCallback {
    final QRCodeScannerActivity activity;

    BarcodeResultCallback(QRCodeScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        activity.qrCode = result.getText();
        activity.handleScanResult(result);
        activity.finish();
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }
}
