// Stand-in for the Baidu Map SDK's native base map: only the lock that guards it (its accessor is called a).
package com.baidu.platform.comjni.map.basemap;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class NABaseMap {
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public static ReentrantReadWriteLock a(NABaseMap map) {
        return map.lock;
    }
}
