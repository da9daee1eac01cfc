/*
 * Stores two flags, for CH1/CH2 mixed control and for CH3 no-return-to-center. Both default to
 * false. The masked constructor lets a caller pass only some arguments, and the no-argument
 * constructor relies on it to pick both defaults.
 */
package com.galbedex.rcsdk.common.remotecontroller;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MixedControlAndNoReturnCenter {
    private boolean ch1ch2MixedControl;
    private boolean ch3NoReturnCenter;

    public MixedControlAndNoReturnCenter() {
        // Mask 3 sets bits 1 and 2, so both of the placeholder false arguments are replaced by the
        // default false.
        this(false, false, 3, null);
    }

    public MixedControlAndNoReturnCenter(boolean ch1ch2MixedControl, boolean ch3NoReturnCenter) {
        this.ch1ch2MixedControl = ch1ch2MixedControl;
        this.ch3NoReturnCenter = ch3NoReturnCenter;
    }

    // Bits of mask select which arguments fall back to their default value.
    public MixedControlAndNoReturnCenter(boolean ch1ch2MixedControl, boolean ch3NoReturnCenter, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 controls the first argument and bit 2 the second. For example, arguments (true,
        // true) with mask 2 give ch1ch2MixedControl true and ch3NoReturnCenter false, because only
        // bit 2 is set.
        this((mask & 1) != 0 ? false : ch1ch2MixedControl, (mask & 2) != 0 ? false : ch3NoReturnCenter);
    }

    public final boolean getCh1ch2MixedControl() {
        return this.ch1ch2MixedControl;
    }

    public final boolean getCh3NoReturnCenter() {
        return this.ch3NoReturnCenter;
    }

    public final void setCh1ch2MixedControl(boolean ch1ch2MixedControl) {
        this.ch1ch2MixedControl = ch1ch2MixedControl;
    }

    public final void setCh3NoReturnCenter(boolean ch3NoReturnCenter) {
        this.ch3NoReturnCenter = ch3NoReturnCenter;
    }

    @Override
    public String toString() {
        return "MixedControlAndNoReturnCenter(ch1ch2MixedControl=" + this.ch1ch2MixedControl + ", ch3NoReturnCenter=" + this.ch3NoReturnCenter + ')';
    }
}
