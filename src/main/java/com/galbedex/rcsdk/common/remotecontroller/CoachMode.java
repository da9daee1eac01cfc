/*
 * Pairs a CoachModeValue with a CoachSwitch in a mutable holder whose fields can never be null.
 */
package com.galbedex.rcsdk.common.remotecontroller;

import kotlin.jvm.internal.Intrinsics;

public final class CoachMode {
    /**
     * Both fields start at their UNKNOWN constants, so a getter never returns null even before a
     * setter runs.
     */
    private CoachModeValue coachModeValue = CoachModeValue.UNKNOWN;
    private CoachSwitch coachSwitch = CoachSwitch.UNKNOWN;

    public final CoachModeValue getCoachModeValue() {
        return this.coachModeValue;
    }

    public final CoachSwitch getCoachSwitch() {
        return this.coachSwitch;
    }

    public final void setCoachModeValue(CoachModeValue coachModeValue) {
        // Kotlin's Intrinsics rejects a null argument with an exception before the assignment, so
        // the non-null rule also holds after every set.
        Intrinsics.checkNotNullParameter(coachModeValue, "<set-?>");
        this.coachModeValue = coachModeValue;
    }

    public final void setCoachSwitch(CoachSwitch coachSwitch) {
        Intrinsics.checkNotNullParameter(coachSwitch, "<set-?>");
        this.coachSwitch = coachSwitch;
    }

    @Override
    public String toString() {
        return "CoachMode(coachModeValue=" + this.coachModeValue + ", coachSwitch=" + this.coachSwitch + ')';
    }
}
