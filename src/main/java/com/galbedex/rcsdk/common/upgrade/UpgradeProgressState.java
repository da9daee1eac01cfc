package com.galbedex.rcsdk.common.upgrade;

/**
 * Stage of a firmware upgrade, as reported to UpgradeInfoListener.
 */
public enum UpgradeProgressState {
    /**
     * Each value equals its ordinal, 0..9; FINISHING comes last, after both UPGRADE_SUCCESS and
     * UPGRADE_FAILED.
     */
    IDLE(0), INITIALIZING(1), INITIALIZ_FAILED(2), TRANSFERRING(3), TRANSFER_SUCCESS(4), TRANSFER_FAILED(5), UPGRADING(6), UPGRADE_SUCCESS(7), UPGRADE_FAILED(8), FINISHING(9);

    private final int value;

    UpgradeProgressState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
