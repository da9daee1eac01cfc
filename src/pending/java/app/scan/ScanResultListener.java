package app.scan;

import com.renvivik.ScanCodeActivity;

import y4.f;

/**
 * Forwards decoded results straight to the activity.
 */
public final class ScanResultListener implements n9.a_2 {
    public final ScanCodeActivity activity;

    public ScanResultListener(ScanCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(f rawResult) {
        activity.b(rawResult);
    }
}
