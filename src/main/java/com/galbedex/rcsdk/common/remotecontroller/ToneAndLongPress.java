/*
 * Pairs a ToneVolume with a long-press flag, and the tone can never be null.
 */
package com.galbedex.rcsdk.common.remotecontroller;

import kotlin.jvm.internal.Intrinsics;

public final class ToneAndLongPress {
    private boolean longPress;
    private ToneVolume tone;

    /**
     * There is no no-argument constructor, so every instance starts with a tone the caller
     * supplied. A null tone is rejected with an exception before any field is set.
     */
    public ToneAndLongPress(ToneVolume toneVolume, boolean longPress) {
        Intrinsics.checkNotNullParameter(toneVolume, "tone");
        this.tone = toneVolume;
        this.longPress = longPress;
    }

    public final boolean getLongPress() {
        return this.longPress;
    }

    public final ToneVolume getTone() {
        return this.tone;
    }

    public final void setLongPress(boolean longPress) {
        this.longPress = longPress;
    }

    public final void setTone(ToneVolume toneVolume) {
        // The same null check as the constructor keeps tone non-null after every update.
        Intrinsics.checkNotNullParameter(toneVolume, "<set-?>");
        this.tone = toneVolume;
    }

    @Override
    public String toString() {
        return "ToneAndLock(tone=" + this.tone + ", longPress=" + this.longPress + ')';
    }
}
