package support;

import android.util.Log;

import java.util.Arrays;

/** Used when a screen asks for permissions without a callback: the answer is only logged. */
public final class DefaultPermissionCallback implements PermissionCallback {

    public final PermissionManager manager;

    public DefaultPermissionCallback(PermissionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onGranted() {
        Log.d("NewUIPermissionManager", "granted");
    }

    @Override
    public void onDenied(String[] permissions) {
        // Arrays.toString lists the refused names, and a null array logs as "null".
        Log.w("NewUIPermissionManager", "denied: " + Arrays.toString(permissions));
    }

    @Override
    public void onError(Exception e) {
        // The exception goes as the throwable argument, so its stack trace is logged as well.
        Log.w("NewUIPermissionManager", "request failed", e);
    }
}
