/*
 * RcLink with getTimeout lowered from 1500 to 800.
 */
package com.galbedex.rcsdk.link;

public class ShortTimeoutRcLink extends RcLink {
    @Override
    public long getTimeout() {
        return 800;
    }
}
