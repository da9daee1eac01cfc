/*
 * Holds eight independent on/off flags, key1 to key8, as a plain mutable object with one getter
 * and one setter per flag. Nothing checks or links the flags, and nothing is sent anywhere from
 * here. Callers fill an instance through the setters and read it back through the getters.
 * Separate instances share no state.
 */
package com.galbedex.rcsdk.common.remotecontroller;

public final class ButtonLockMode {
    /**
     * Java sets boolean fields to false by default, so a new instance reports every key as false
     * until its setter is called.
     */
    private boolean key1;
    private boolean key2;
    private boolean key3;
    private boolean key4;
    private boolean key5;
    private boolean key6;
    private boolean key7;
    private boolean key8;

    public final boolean getKey1() {
        return this.key1;
    }

    public final boolean getKey2() {
        return this.key2;
    }

    public final boolean getKey3() {
        return this.key3;
    }

    public final boolean getKey4() {
        return this.key4;
    }

    public final boolean getKey5() {
        return this.key5;
    }

    public final boolean getKey6() {
        return this.key6;
    }

    public final boolean getKey7() {
        return this.key7;
    }

    public final boolean getKey8() {
        return this.key8;
    }

    public final void setKey1(boolean key1) {
        this.key1 = key1;
    }

    public final void setKey2(boolean key2) {
        this.key2 = key2;
    }

    public final void setKey3(boolean key3) {
        this.key3 = key3;
    }

    public final void setKey4(boolean key4) {
        this.key4 = key4;
    }

    public final void setKey5(boolean key5) {
        this.key5 = key5;
    }

    public final void setKey6(boolean key6) {
        this.key6 = key6;
    }

    public final void setKey7(boolean key7) {
        this.key7 = key7;
    }

    public final void setKey8(boolean key8) {
        this.key8 = key8;
    }

    @Override
    public String toString() {
        // Lists the flags in order key1 to key8, so a new instance prints false eight times.
        return "SaveButtonValue(key1=" + this.key1 + ", key2=" + this.key2 + ", key3=" + this.key3 + ", key4=" + this.key4 + ", key5=" + this.key5 + ", key6=" + this.key6 + ", key7=" + this.key7 + ", key8=" + this.key8 + ')';
    }
}
