package com.galbedex.rcsdk.upgrade;

import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.upgrade.UpgradeProgressState;

/**
 * Told of each stage of an air-link firmware upgrade; error is null but on a failed stage.
 */
public interface UpgradeListener {
    /**
     * Called with the stage reached and its progress; the class note says when error is set.
     */
    void onUpgradeStateUpdate(UpgradeProgressState state, int progress, SkyException error);
}
