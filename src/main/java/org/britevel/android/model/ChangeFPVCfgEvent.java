package org.britevel.android.model;

/**
 * Posted when an FPV setting changed: inputType tells the video page which control menu to show,
 * the flags say which of auxiliary lines, gimbal (PTZ) control and gimbal speed to reload.
 */
public class ChangeFPVCfgEvent {
    /**
     * All fields are final and set once, so an event reads the same for every subscriber.
     */
    private final int inputType;
    private final boolean auxiliaryLine;
    private final boolean ptzUpdate;
    private final boolean speedUpdate;

    public ChangeFPVCfgEvent(int inputType, boolean auxiliaryLine, boolean ptzUpdate, boolean speedUpdate) {
        this.inputType = inputType;
        this.auxiliaryLine = auxiliaryLine;
        this.ptzUpdate = ptzUpdate;
        this.speedUpdate = speedUpdate;
    }

    public int getInputType() {
        return inputType;
    }

    public boolean isAuxiliaryLine() {
        return auxiliaryLine;
    }

    public boolean isPTZUpdate() {
        return ptzUpdate;
    }

    public boolean isSpeedUpdate() {
        return speedUpdate;
    }
}
