/*
 * Adapts an AppCompatActivity to the permission host contract. Fragments go through its support
 * fragment manager, the activity itself is the context, and requests and rationale checks go
 * through ActivityCompat, so grant results come back to that activity's
 * onRequestPermissionsResult.
 */
package permission;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

public class AppCompatPermissionHost extends BasePermissionHost<AppCompatActivity> {

    public AppCompatPermissionHost(AppCompatActivity context) {
        super(context);
    }

    @Override
    public FragmentManager getFragmentManager() {
        return host.getSupportFragmentManager();
    }

    @Override
    public Context getContext() {
        return host;
    }

    @Override
    public void requestPermissions(int requestCode, @NonNull String... permissions) {
        ActivityCompat.requestPermissions(host, permissions, requestCode);
    }

    @Override
    public boolean shouldShowRationale(@NonNull String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(host, permission);
    }
}
