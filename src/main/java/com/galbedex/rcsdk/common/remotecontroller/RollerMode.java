/*
 * Holds the mode of two rollers as RollerModeValue constants in a mutable object whose fields can
 * never be null.
 */
package com.galbedex.rcsdk.common.remotecontroller;

import kotlin.jvm.internal.Intrinsics;

public final class RollerMode {
    /**
     * Both rollers start at ABSOLUTE rather than UNKNOWN. The setters reject null through Kotlin's
     * Intrinsics, so the getters always return a constant.
     */
    private RollerModeValue roller1 = RollerModeValue.ABSOLUTE;
    private RollerModeValue roller2 = RollerModeValue.ABSOLUTE;

    public final RollerModeValue getRoller1() {
        return this.roller1;
    }

    public final RollerModeValue getRoller2() {
        return this.roller2;
    }

    public final void setRoller1(RollerModeValue rollerModeValue) {
        Intrinsics.checkNotNullParameter(rollerModeValue, "<set-?>");
        this.roller1 = rollerModeValue;
    }

    public final void setRoller2(RollerModeValue rollerModeValue) {
        Intrinsics.checkNotNullParameter(rollerModeValue, "<set-?>");
        this.roller2 = rollerModeValue;
    }

    @Override
    public String toString() {
        return "RollerMode(roller1=" + this.roller1 + ", roller2=" + this.roller2 + ')';
    }
}
