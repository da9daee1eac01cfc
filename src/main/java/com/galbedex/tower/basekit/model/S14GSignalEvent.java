/*
 * Mutable pair of strings, a type and a level, both checked for null by Kotlin's Intrinsics on
 * construction and in each setter.
 */
package com.galbedex.tower.basekit.model;

import kotlin.jvm.internal.Intrinsics;

public final class S14GSignalEvent {
    private String level;
    private String type;

    /**
     * The constructor takes type before level, the reverse of the field order.
     */
    public S14GSignalEvent(String type, String level) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(level, "level");
        this.type = type;
        this.level = level;
    }

    public final String getLevel() {
        return this.level;
    }

    public final String getType() {
        return this.type;
    }

    public final void setLevel(String level) {
        Intrinsics.checkNotNullParameter(level, "<set-?>");
        this.level = level;
    }

    public final void setType(String type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }
}
