/*
 * Passes each ZXing decode result from the scan callback straight to the ScanCodeActivity given at
 * construction, on whichever thread delivers it.
 */
package app.scan;

import com.renvivik.ScanCodeActivity;

import com.google.zxing.Result;

public final class ScanResultListener implements callback.ScanResultCallback {
    public final ScanCodeActivity activity;

    public ScanResultListener(ScanCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanResult(Result rawResult) {
        activity.onScanResult(rawResult);
    }
}
