/*
 * RcLink variant that reports AIRLINK_SKY as its only supported link type.
 */
package com.galbedex.rcsdk.link;

public final class AirlinkSkyLink extends RcLink {

    @Override
    public LinkType2[] getSupportedTypes() {
        return new LinkType2[]{LinkType2.AIRLINK_SKY};
    }
}
