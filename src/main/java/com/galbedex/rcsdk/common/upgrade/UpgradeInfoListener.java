package com.galbedex.rcsdk.common.upgrade;

/**
 * Told of each change of an upgrade's state and progress.
 */
public interface UpgradeInfoListener {
    /**
     * Called many times per upgrade, once for each state or progress change.
     */
    void onUpdated(UpgradeInfo upgradeInfo);
}
