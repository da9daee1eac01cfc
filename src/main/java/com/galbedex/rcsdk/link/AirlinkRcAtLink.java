/*
 * Runs SkyAtLink's AT command matching, sending over AIRLINK_RC instead.
 */
package com.galbedex.rcsdk.link;

public final class AirlinkRcAtLink extends SkyAtLink {
    @Override
    public LinkType2[] getSupportedTypes() {
        return new LinkType2[]{LinkType2.AIRLINK_RC};
    }
}
