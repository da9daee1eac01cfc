package org.britevel.android.enums;

/**
 * The receiver's time mode (UBX-CFG-TMODE3); the ordinal is the mode value sent: 0 disabled,
 * 1 survey-in, 2 fixed position.
 */
public enum UbxModeEnum {
    /**
     * The ordinal is the value sent, so reordering or inserting entries changes it.
     */
    Disabled,
    SurveyIn,
    FixedECEF
}
