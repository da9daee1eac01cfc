package com.galbedex.fpvplayer;

/** Which player FPVWidget opens: AUTO and ONLY_SKY the stream client's own view, ONLY_IJK the ijk view. */
public enum PlayerType {
    /**
     * AUTO opens the same view as ONLY_SKY.
     */
    AUTO,
    ONLY_SKY,
    ONLY_IJK
}
