package com.galbedex.yunlala.uavsdk.common.flightcontroller;

/** The flight controller's firmware version text and board name, as its identify message tells them. */
public class GalbedexVersion {
    private final String version;
    private final String mcuName;
    /**
     * A long holds any unsigned 32-bit board id without turning negative.
     */
    private final long boardId;

    public GalbedexVersion(String version, String mcuName, long boardId) {
        this.version = version;
        this.mcuName = mcuName;
        this.boardId = boardId;
    }

    public String getVersion() {
        return version;
    }

    public String getMcuName() {
        return mcuName;
    }

    public long getBoardId() {
        return boardId;
    }

    @Override
    public String toString() {
        // For logs; a null field prints as "null".
        return "GalbedexVersion{version=" + version + ", mcu=" + mcuName + ", board=" + boardId + '}';
    }
}
