/*
 * Maps known board models to their numeric board IDs and derives hardware-family flags from each
 * constant's name.
 */
package com.galbedex.tower.basekit.model;


public enum BoardIdEnum {
    UNKNOWN(0L),
    S1F4_PRO(1040223L),
    S1F4_MX680_MX450F4(1040123L),
    S1H7(1007123L),
    S1H7_OLD(2003L),
    MX450H7_OLD(2002L),
    MX450_S1F4_CK32_OLD(1050123L),
    MX450_S1F4_MX330_CK32(1050223L),
    MX680F4_8M(1060123L),
    MX680F4_16M(1060223L);

    private final long boardId;
    private final boolean is450;
    private final boolean is680;
    private final boolean isCK32;
    private final boolean isF4;
    private final boolean isH7;
    private final boolean isS1;

    /**
     * Each flag is true when the constant's name contains that substring, so renaming a constant
     * changes its flags. For example, MX450_S1F4_MX330_CK32 gives is450, isS1, isF4 and isCK32
     * true and is680 and isH7 false. S1F4_MX680_MX450F4 sets both is450 and is680, while UNKNOWN
     * sets none.
     */
    BoardIdEnum(long boardId) {
        this.boardId = boardId;
        String enumName = name();
        this.is450 = enumName.contains("MX450");
        this.is680 = enumName.contains("MX680");
        this.isS1 = enumName.contains("S1");
        this.isCK32 = enumName.contains("CK32");
        this.isF4 = enumName.contains("F4");
        this.isH7 = enumName.contains("H7");
    }

    public final long getBoardId() {
        return this.boardId;
    }

    public final boolean is450() {
        return this.is450;
    }

    public final boolean is680() {
        return this.is680;
    }

    public final boolean isCK32() {
        return this.isCK32;
    }

    public final boolean isF4() {
        return this.isF4;
    }

    public final boolean isH7() {
        return this.isH7;
    }

    public final boolean isS1() {
        return this.isS1;
    }
}
