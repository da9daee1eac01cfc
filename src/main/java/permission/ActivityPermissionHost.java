package permission;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.core.app.ActivityCompat;

/**
 * Host for a plain (non-AppCompat) activity on API 23 and up.
 */
public class ActivityPermissionHost extends PermissionHost<Activity> {

    public ActivityPermissionHost(@NonNull Activity host) {
        super(host);
    }

    @Override
    public void requestPermissions(int requestCode, @NonNull String... permissions) {
        // ActivityCompat takes the permissions before the request code, the reverse of this
        // method's order.
        ActivityCompat.requestPermissions(host, permissions, requestCode);
    }

    @Override
    public Context getContext() {
        return host;
    }

    @Override
    public boolean shouldShowRationale(@NonNull String permission) {
        // Android returns false both before the first request and after the user has denied with
        // "don't ask again".
        return ActivityCompat.shouldShowRequestPermissionRationale(host, permission);
    }

    @Override
    public void requestPermissionsWithRationale(@NonNull String rationale, @NonNull String positiveButton,
            @NonNull String negativeButton, @StyleRes int theme, int requestCode,
            @NonNull String... permissions) {
        // The same dialog as the AndroidX hosts; accepting calls this host's requestPermissions.
        BasePermissionHost.showRationale(this, rationale, positiveButton, negativeButton, theme, requestCode, permissions);
    }
}
