package com.galbedex.yunlala.uavsdk.internal.link;

import almerel.AlmeRel;

/** Told each packet the hangar's network link reads. */
public interface AlmeRelListener {
    /**
     * Every registered listener gets the same packet object.
     */
    void onReadAlmeRel(AlmeRel almeRel);
}
