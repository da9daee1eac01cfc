package com.galbedex.fpvlibrary.enums;

/** FPV picture sizes and bitrates a user picks: the P1..P4 AT-command presets and the UART link's sizes. */
public enum Sizes {
    P1,
    P2,
    P3,
    P4,
    /**
     * The Size_ values belong to the UART link; P1 to P4 are presets.
     */
    Size_320x240,
    Size_640x480,
    Size_640x480_900k
}
