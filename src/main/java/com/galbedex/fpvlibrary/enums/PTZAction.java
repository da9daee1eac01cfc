package com.galbedex.fpvlibrary.enums;

/** A gimbal (pan-tilt) move or one-key position the FPV camera is sent. */
public enum PTZAction {
    UP,
    DOWN,
    LEFT,
    RIGHT,
    /**
     * TOP, BOTTOM and FRONT are one-key positions; UP to RIGHT are moves.
     */
    TOP,
    BOTTOM,
    FRONT
}
