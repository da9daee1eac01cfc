/*
 * Combines two optional CameraX configurations into one read-only bundle. mergeConfigs seeds a
 * mutable bundle from the extended config, then inserts every option of the camera2 config with
 * that option's own priority. arePrioritiesCompatible is a separate test that holds only for a
 * pair of ALWAYS_OVERRIDE priorities or a pair of REQUIRED priorities.
 */
package app.media.actions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;

public final class CameraConfigMerger {
    public static boolean arePrioritiesCompatible(@NonNull Config.OptionPriority priority,
            @NonNull Config.OptionPriority otherPriority) {
        if (priority == Config.OptionPriority.ALWAYS_OVERRIDE
                && otherPriority == Config.OptionPriority.ALWAYS_OVERRIDE) {
            return true;
        }
        // Any other pair, including two OPTIONAL priorities or a mixed pair, gives false.
        return priority == Config.OptionPriority.REQUIRED
                && otherPriority == Config.OptionPriority.REQUIRED;
    }

    @NonNull
    public static Config mergeConfigs(@Nullable Config camera2Config,
            @Nullable Config extendedConfig) {
        if (camera2Config == null && extendedConfig == null) {
            return OptionsBundle.emptyBundle();
        }

        // Copying extendedConfig keeps its options and priorities as the base that the camera2
        // options are layered onto.
        MutableOptionsBundle mutableOptionsBundle =
                extendedConfig != null ? MutableOptionsBundle.from(extendedConfig)
                        : MutableOptionsBundle.create();

        if (camera2Config != null) {
            for (Config.Option<?> option : camera2Config.listOptions()) {
                // listOptions yields Option<?>, so the cast ties option and value to one type for
                // insertOption.
                @SuppressWarnings("unchecked")
                Config.Option<Object> objectOption = (Config.Option<Object>) option;
                mutableOptionsBundle.insertOption(
                        objectOption,
                        camera2Config.getOptionPriority(objectOption),
                        camera2Config.retrieveOption(objectOption));
            }
        }

        return OptionsBundle.from(mutableOptionsBundle);
    }
}
