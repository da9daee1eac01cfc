/*
 * Names camera and gimbal commands, and attaches to most of them a control value from one of two
 * camera-control classes, held as a plain Object.
 */
package org.britevel.android.enums;

import org.britevel.android.fragments.video.galbedex.GalbedexControl;
import org.britevel.android.fragments.video.topotek.TopotekControl;

public enum VideoControlEnum {

    MOVE_MID(TopotekControl.PTZ.BACK_MID),

    MOVE_DOWN(TopotekControl.PTZ.BACK_DOWN),

    COLOR_SWITCH,

    CAMERA_PHOTO,

    CAMERA_RECORD_START(TopotekControl.RecordVideo.START),

    CAMERA_RECORD_STOP(TopotekControl.RecordVideo.STOP),

    ZOOM_STOP(TopotekControl.ZOOM.STOP),

    ZOOM_OUT(TopotekControl.ZOOM.OUT),

    ZOOM_IN(TopotekControl.ZOOM.IN),

    PIC_IN_PIC,

    TEMP_START(TopotekControl.ReadTemperatureEnum.CONTINUITY),

    TEMP_STOP(TopotekControl.ReadTemperatureEnum.STOP),

    YT_TOP(GalbedexControl.AKey.TOP),

    YT_MID(GalbedexControl.AKey.MID),

    YT_DOWN(GalbedexControl.AKey.DOWN),

    YT_MOVE;

    /**
     * This is null for constants declared without an argument, such as COLOR_SWITCH and YT_MOVE.
     * Callers must cast it to the matching control type.
     */
    private final Object tpCtrl;

    VideoControlEnum(Object tpCtrl) {
        this.tpCtrl = tpCtrl;
    }

    VideoControlEnum() {
        this(null);
    }

    public final Object getTpCtrl() {
        return tpCtrl;
    }
}
