package com.galbedex.rcsdk.internal.product.ar8030;

/**
 * The AR8030's band settings, an object the native library fills in place (nativeGetBandInfo2);
 * its fields are the native library's own.
 */
public class AR8030BandInfo implements Cloneable {
    @Override
    public AR8030BandInfo clone() {
        try {
            return (AR8030BandInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable: the class implements Cloneable, so super.clone does not throw here.
            throw new AssertionError();
        }
    }
}
