/*
 * Adapts a Fragment to the permission host contract. Fragments go into its child fragment manager,
 * and requests go through the fragment itself so results return to its onRequestPermissionsResult.
 */
package permission;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentPermissionHost extends BasePermissionHost<Fragment> {

    public FragmentPermissionHost(@NonNull Fragment host) {
        super(host);
    }

    @Override
    public FragmentManager getFragmentManager() {
        return host.getChildFragmentManager();
    }

    @Override
    public Context getContext() {
        // getActivity() is null while the fragment is not attached, so no context is returned
        // then.
        return host.getActivity();
    }

    @Override
    public void requestPermissions(int requestCode, @NonNull String... permissions) {
        host.requestPermissions(permissions, requestCode);
    }

    @Override
    public boolean shouldShowRationale(@NonNull String permission) {
        return host.shouldShowRequestPermissionRationale(permission);
    }
}
