package com.galbedex.rcsdk.common.remotecontroller;

/**
 * Stick mode of the remote controller: USA (mode 2), JP (mode 1) and their mirrored forms.
 */
public enum ControlMode {
    /**
     * No numeric codes here, only declaration order; UNKNOWN is ordinal 0.
     */
    UNKNOWN, USA, JP, USA_R, JP_R
}
