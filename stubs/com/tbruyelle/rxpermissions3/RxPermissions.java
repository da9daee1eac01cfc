// Stand-in for RxPermissions 0.12 (com.github.tbruyelle:rxpermissions, served only by JitPack):
// no system dialog opens here; request answers whether every permission is granted already.
package com.tbruyelle.rxpermissions3;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.rxjava3.core.Observable;

public class RxPermissions {
    private final Context context;

    public RxPermissions(Fragment fragment) {
        this.context = fragment.requireContext();
    }

    public RxPermissions(FragmentActivity activity) {
        this.context = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One value: true when all the permissions are granted. */
    public Observable<Boolean> request(String... permissions) {
        // Emits at once; RxPermissions waits for the user's answer.
        return Observable.fromCallable(() -> {
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    return false;
                }
            }
            return true;
        });
    }
}
