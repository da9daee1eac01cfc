// Stand-in for the FPV player library's version info: no player build is linked, so it reports "0".
package com.galbedex.fpvplayer;

public final class FPVPlayerVersion {

    private FPVPlayerVersion() {
    }

    public static String getVersion() {
        return "0";
    }
}
