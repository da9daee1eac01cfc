/*
 * Names the link channels frames travel on; allTypes returns a new array of all six in declaration
 * order.
 */
package com.galbedex.rcsdk.link;

public enum LinkType2 {
    RC(),
    RC2(),
    AIRLINK_RC(),
    AIRLINK_SKY(),
    AIRLINK_SKY2(),
    Android();

    LinkType2() {
    }

    public static LinkType2[] allTypes() {
        LinkType2[] result = new LinkType2[]{
                RC, RC2, AIRLINK_RC, AIRLINK_SKY,AIRLINK_SKY2, Android
        };
        return result;
    }
}
