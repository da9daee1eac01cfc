package permission;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.fragment.app.Fragment;

/**
 * Host used below API 23, where runtime permissions don't exist. Requesting permissions through
 * this host is an error.
 */
public class LegacyPermissionHost<T> extends PermissionHost<T> {

    public LegacyPermissionHost(@NonNull T host) {
        super(host);
    }

    @Override
    public void requestPermissions(int requestCode, @NonNull String... permissions) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public Context getContext() {
        // An Activity is itself a Context. A Fragment's context is null while the fragment is not
        // attached. Any other host type is rejected.
        if (host instanceof Activity) {
            return ((Context) host);
        } else if (host instanceof Fragment) {
            return ((Fragment) host).getContext();
        } else {
            throw new IllegalStateException("Unknown host: " + host);
        }
    }

    @Override
    public boolean shouldShowRationale(@NonNull String permission) {
        // No runtime permissions below API 23, so there is no rationale to show
        return false;
    }

    @Override
    public void requestPermissionsWithRationale(@NonNull String rationale, @NonNull String positiveButton,
            @NonNull String negativeButton, @StyleRes int theme, int requestCode,
            @NonNull String... permissions) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }
}
