package com.galbedex.fpvplayer;

/** How SkyFPVView2 fits the picture into its view. */
public enum ScaleType {
    /** Stretched to fill the view. */
    FIT_XY,
    /** Whole picture shown, aspect kept. */
    FIT_CENTER
}
