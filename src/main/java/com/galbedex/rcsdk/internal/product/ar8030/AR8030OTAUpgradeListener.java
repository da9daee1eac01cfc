package com.galbedex.rcsdk.internal.product.ar8030;

/** Progress of an AR8030 firmware upgrade, called back by the native library. */
public interface AR8030OTAUpgradeListener {
    void onOTAUpgradeStart();

    /**
     * progress is passed as the native library reports it; its range is the library's.
     */
    void onOTAUpgradeProgress(int progress);

    void onOTAUpgradeEnd(int result);
}
