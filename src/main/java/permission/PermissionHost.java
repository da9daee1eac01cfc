/*
 * Base of the permission hosts. It holds the activity or fragment that requests are made for, and
 * createHost picks the implementation for an activity.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;

public abstract class PermissionHost<T> {
    public T host;

    public PermissionHost(@NonNull T host) {
        this.host = host;
    }

    @NonNull
    public static PermissionHost<? extends Activity> createHost(Activity host) {
        // The API check runs first, so below Android 6.0 (API 23) even an AppCompatActivity gets
        // the legacy host. From API 23 on, AppCompat activities get the support-library host and
        // any other activity gets the plain one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new LegacyPermissionHost<>(host);
        } else if (host instanceof AppCompatActivity) {
            return new AppCompatPermissionHost((AppCompatActivity) host);
        }else {
            return new ActivityPermissionHost(host);
        }
    }

    public abstract void requestPermissions(int requestCode, @NonNull String... permissions);

    public abstract Context getContext();

    public abstract boolean shouldShowRationale(@NonNull String permission);

    public abstract void requestPermissionsWithRationale(@NonNull String rationale, @NonNull String positiveButton,
            @NonNull String negativeButton, @StyleRes int theme, int requestCode,
            @NonNull String... permissions);
}
