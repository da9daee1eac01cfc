/*
 * RcLink variant whose getTimeout returns a fixed 100 instead of the inherited value.
 */
package com.galbedex.rcsdk.link;

public class DelayedLink extends RcLink {

    @Override
    public long getTimeout() {
        return 100L;
    }
}
