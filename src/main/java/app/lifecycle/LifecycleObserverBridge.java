/*
 * Static hooks named after each DefaultLifecycleObserver callback, each taking an observer and its
 * owner; every body is empty, so a call changes neither argument.
 */
package app.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Keeps no state, so the hooks can be called in any order.
 */
public final class LifecycleObserverBridge {

    public static void onCreate(DefaultLifecycleObserver obs, @NonNull LifecycleOwner owner) {}

    public static void onStart(DefaultLifecycleObserver obs, @NonNull LifecycleOwner owner) {}

    public static void onResume(DefaultLifecycleObserver obs, @NonNull LifecycleOwner owner) {}

    public static void onPause(DefaultLifecycleObserver obs, @NonNull LifecycleOwner owner) {}

    public static void onStop(DefaultLifecycleObserver obs, @NonNull LifecycleOwner owner) {}

    public static void onDestroy(DefaultLifecycleObserver obs, @NonNull LifecycleOwner owner) {}
}
