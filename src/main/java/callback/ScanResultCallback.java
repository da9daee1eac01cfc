package callback;

import com.google.zxing.Result;

/** Receives a code read by the scanner's frame analyzer (called on the analyzer's thread). */
public interface ScanResultCallback {
    /**
     * This is not the main thread, so post to it before touching views.
     */
    void onScanResult(Result result);
}
