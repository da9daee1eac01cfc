/*
 * Static helpers that read a CameraX TargetConfig's target class and target name, either plainly
 * or with a caller-supplied fallback.
 */
package app.dispatch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.internal.TargetConfig;

public final class TargetConfigUtils<T> {
    @NonNull
    public static Class getTargetClass(TargetConfig config) {
        return (Class) config.retrieveOption(TargetConfig.OPTION_TARGET_CLASS);
    }

    @Nullable
    public static Class getTargetClassOrDefault(TargetConfig config, @Nullable Class cls) {
        // The two-argument retrieveOption returns cls when the option is absent, so a null cls can
        // yield null.
        return (Class) config.retrieveOption(TargetConfig.OPTION_TARGET_CLASS, cls);
    }

    @NonNull
    public static String getTargetName(TargetConfig config) {
        return (String) config.retrieveOption(TargetConfig.OPTION_TARGET_NAME);
    }

    @Nullable
    public static String getTargetNameOrDefault(TargetConfig config, @Nullable String defaultName) {
        // Returns defaultName when no name is set.
        return (String) config.retrieveOption(TargetConfig.OPTION_TARGET_NAME, defaultName);
    }
}
