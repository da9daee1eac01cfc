package permission;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

/**
 * Host for AndroidX activities and fragments: the rationale is shown in a dialog, and the
 * permissions are requested only when the user accepts it.
 */
public abstract class BasePermissionHost<T> extends PermissionHost<T> {

    public BasePermissionHost(@NonNull T host) {
        super(host);
    }

    /**
     * The FragmentManager of the activity or fragment this host wraps.
     */
    public abstract FragmentManager getFragmentManager();

    @Override
    public void requestPermissionsWithRationale(@NonNull String rationale, @NonNull String positiveButton,
            @NonNull String negativeButton, @StyleRes int theme, int requestCode,
            @NonNull String... permissions) {
        // Shared with ActivityPermissionHost, so every host shows the same dialog.
        showRationale(this, rationale, positiveButton, negativeButton, theme, requestCode, permissions);
    }

    /** A theme of 0 uses the context's dialog theme; cancelling or the negative button requests nothing. */
    static void showRationale(PermissionHost<?> permissionHost, String rationale, String positiveButton,
            String negativeButton, int theme, int requestCode, String... permissions) {
        Context context = permissionHost.getContext();
        // The dialog is not cancellable, so it closes only through its two buttons. The positive
        // button requests with requestCode, which the permission result then carries back.
        new AlertDialog.Builder(context, theme)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(positiveButton, (dialog, which) -> permissionHost.requestPermissions(requestCode, permissions))
                .setNegativeButton(negativeButton, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
